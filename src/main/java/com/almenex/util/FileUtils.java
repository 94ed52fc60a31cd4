/*
 * Manages the home-page offline package on external storage, with the live copy in oldDir and
 * downloads in newDir. Assets are copied out, zips extracted and folders deleted with plain file
 * streams, and errors are logged. Downloads go to the shared OkHttp client, and
 * HomePackageDownloadCallback writes the file.
 */
package com.almenex.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.almenex.okhttp.HttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 首页离线包的目录与文件操作
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /** 内置离线包复制到这里 */
    public static final String defaultDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/huatone/";
    /** 正在使用的首页离线包，含 index.html */
    public static final String oldDir = defaultDir + "home/";
    /** 下载的新离线包，下次启动时解压到 oldDir */
    public static final String newDir = defaultDir + "download/";

    public static void copyAssetZip(Context context, String assetName) {
        // Closed here because writeStream leaves it open; the file lands at defaultDir plus the
        // asset name.
        try (InputStream in = context.getAssets().open(assetName)) {
            writeStream(in, new File(defaultDir + assetName));
        } catch (IOException e) {
            Log.e(TAG, "copyAssetZip " + assetName + ": " + e);
        }
    }

    public static void unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Entries resolve under destDir, so "css/a.css" goes to destDir/css/a.css.
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // ZipInputStream returns -1 at the end of the current entry, so only this
                    // entry is copied and zis stays open for the next one.
                    writeStream(zis, out);
                }
            }
        } catch (IOException e) {
            // An error stops extraction; files already written stay.
            Log.e(TAG, "unzip " + zipPath + ": " + e);
        }
    }

    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * 后台下载离线包到 newDir + fileName；成功后记下版本号，并标记下次启动时解压
     */
    public static void downloadHomePackage(String url, String fileName, String version, boolean unzipOnNextStart) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for text that is not a valid http or https URL, and then
        // nothing is downloaded.
        if (httpUrl == null) {
            Log.w(TAG, "离线包地址无效: " + url);
            return;
        }
        // OkHttp runs the callback on its own worker thread.
        HttpManager.getInstance().getClient().newCall(new Request.Builder().url(httpUrl).build())
                .enqueue(new HomePackageDownloadCallback(new File(newDir + fileName), version, unzipOnNextStart));
    }

    /** 写入文件(覆盖)，不关闭 in */
    static void writeStream(InputStream in, File out) throws IOException {
        out.getParentFile().mkdirs();
        // An existing file is truncated and replaced.
        try (OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }
    }
}
