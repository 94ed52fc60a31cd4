// Stand-in for NetEase IM UI kit's MPermission: runtime permission requests through ActivityCompat, results logged.
package com.netease.nim.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MPermission {

    private static final String TAG = "MPermission";

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks for the permissions not granted yet; the answer comes to the activity's
     * onRequestPermissionsResult with the request code. Nothing is asked when all are granted.
     */
    public void request() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return;
        }
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /**
     * Logs the permissions that are denied (denied true) or granted (denied false) now.
     */
    public static void printMPermissionResult(boolean denied, Activity activity, String[] permissions) {
        List<String> deniedList = getDeniedPermissions(activity, permissions);
        for (String permission : permissions) {
            if (deniedList.contains(permission) == denied) {
                Log.i(TAG, (denied ? "denied: " : "granted: ") + permission);
            }
        }
    }

    /**
     * Hands back the system's answer: logs each permission's outcome.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, "request " + requestCode + (granted ? " granted: " : " denied: ") + permissions[i]);
        }
    }

    private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
