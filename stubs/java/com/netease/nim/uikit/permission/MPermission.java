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
    public static List<String> printMPermissionResult(boolean denied, Activity activity, String[] permissions) {
        List<String> result = new ArrayList<>();
        List<String> deniedList = getDeniedPermissions(activity, permissions);
        for (String permission : permissions) {
            if (deniedList.contains(permission) == denied) {
                result.add(permission);
                Log.i(TAG, (denied ? "denied: " : "granted: ") + permission);
            }
        }
        return result;
    }

    /**
     * Hands back the system's answer: logs each permission's outcome and returns the denied ones.
     */
    public static List<String> onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                          int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permissions[i]);
            }
            Log.i(TAG, "request " + requestCode + (granted ? " granted: " : " denied: ") + permissions[i]);
        }
        return denied;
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
