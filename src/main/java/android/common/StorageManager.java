/*
 * Resolves an internal directory under the app's files directory and an external one under
 * external storage, each joined with the caller's subpath, and creates both if they are missing.
 * init sets the static filesDir and externalDir and then replaces the single shared instance. When
 * external storage is absent and no fallback is allowed, init returns false and leaves the
 * previous instance in place.
 */
package android.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageManager {
    private static String filesDir = null;
    private static String externalDir = null;

    private static StorageManager instance = null;

    private String internalPath;
    private String externalPath;

    /**
     * Both directories are created with mkdirs, which also creates any missing parent folders.
     */
    private StorageManager(String internalPath, String externalPath) {
        this.internalPath = internalPath;
        File file = new File(this.internalPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        this.externalPath = externalPath;
        file = new File(this.externalPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 初始化存储目录(内部目录对应应用文件目录, 外部目录对应SD卡目录)
     * 
     * @param path
     */
    public static boolean init(Context context, String path) {
        return init(context, path, true);
    }

    /**
     * 初始化存储目录
     * 
     * @param path 要初始化的路径
     * @param fallbackToFilesDirIfNoSDCard 如果为true, 如果设备内没有SD卡, 则用内部存储目录下的ExtStorage目录代替
     * @return 初始化成功返回true, 否则返回false
     */
    public static boolean init(Context context, String path, boolean fallbackToFilesDirIfNoSDCard) {
        File sdCard;

        // filesDir is assigned before the SD-card check, so it is updated even when this call
        // returns false.
        filesDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
        sdCard = Environment.getExternalStorageDirectory();

        if (sdCard.exists()) {
            externalDir = sdCard.getAbsolutePath();
        } else if (fallbackToFilesDirIfNoSDCard) {
            externalDir = PathUtil.join(filesDir, "ExtStorage");
        } else {
            // 需要使用外部存储, 但是又没有SD卡, 则表示未能成功初始化
            return false;
        }

        // 执行初始化动作
        instance = new StorageManager(PathUtil.join(filesDir, path), PathUtil.join(externalDir, path));

        return true;
    }
}
