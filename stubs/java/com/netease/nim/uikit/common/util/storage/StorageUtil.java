// Stand-in for NetEase IM UI kit's StorageUtil: paths in the app's own folders (external files dir, else internal).
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    private static Context context;

    /** Called from NimUIKit.init. */
    public static void init(Context context) {
        StorageUtil.context = context.getApplicationContext();
    }

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Full path of fileName in the type's folder; the folder is created. Null before init.
     */
    public static String getWritePath(String fileName, StorageType type) {
        if (context == null) {
            return null;
        }
        File root = isExternalStorageExist() ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, type.path);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
