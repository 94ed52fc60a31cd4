/*
 * Shows the total size of Glide's photo cache folder as readable text.
 */
package com.almenex.widget;

import android.text.format.Formatter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideUtils {

    /** 显示 Glide 磁盘缓存的大小 */
    public static void setCachSize(TextView textView) {
        File cacheDir = Glide.getPhotoCacheDir(textView.getContext());
        // A null folder counts as 0.
        long size = cacheDir == null ? 0 : sizeOf(cacheDir);
        textView.setText(Formatter.formatFileSize(textView.getContext(), size));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which then counts as its own length; an empty
        // folder sums to 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
