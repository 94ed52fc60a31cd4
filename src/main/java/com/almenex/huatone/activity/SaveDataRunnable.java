/*
 * Saves the two cached home strings from the user record as JSON files in FileUtils.oldDir and
 * then tells the activity's handler.
 */
package com.almenex.huatone.activity;

import android.text.TextUtils;
import android.util.Log;

import com.almenex.util.FileUtils;
import com.netease.nim.uikit.hzmodel.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the user's cached home data beside index.html in the local home package, then sends
 * message 1.
 */
class SaveDataRunnable implements Runnable {
    final MainActivity activity;
    final User user;

    SaveDataRunnable(MainActivity context, User _user) {
        activity = context;
        user = _user;
    }

    @Override
    public void run() {
        // With both strings empty, no file is written and message 1 is not sent.
        if (TextUtils.isEmpty(user.firstTabPageData) && TextUtils.isEmpty(user.othermodel)) {
            return;
        }
        // Each file is skipped on its own when its string is empty, so only one of the two may be
        // written.
        save("firstTabPageData.json", user.firstTabPageData);
        save("othermodel.json", user.othermodel);
        // Message 1 is sent even if a write failed. No message is sent while the handler is null.
        if (activity.handler != null)
            activity.handler.sendEmptyMessage(1);
    }

    private void save(String name, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // FileOutputStream replaces any existing file, and try-with-resources closes it even when
        // the write fails.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.oldDir, name))) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            // A failure is only logged; the other file is still attempted.
            Log.e("SaveDataRunnable", "save " + name + ": " + e);
        }
    }
}
