/*
 * Clears Glide's disk cache on the thread it runs on, then posts ClearCacheUiUpdate to the
 * activity's UI thread so the view changes happen there.
 */
package com.almenex.huatone.setting;

import com.bumptech.glide.Glide;
import com.almenex.common.MyApplication;

class ClearCacheTask implements Runnable{
    final AssistantActivity activity;

    ClearCacheTask(AssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Glide.get(MyApplication.getInstance()).clearDiskCache();
        activity.runOnUiThread(new ClearCacheUiUpdate(this));
    }
}
