/*
 * Runs on the UI thread after the disk cache is cleared: it recomputes the cache size shown in the
 * activity's label and shows a success toast.
 */
package com.almenex.huatone.setting;

import com.almenex.widget.GlideUtils;
import com.almenex.widget.ToastUtil;

class ClearCacheUiUpdate implements Runnable{
    final ClearCacheTask task;

    ClearCacheUiUpdate(ClearCacheTask clearCacheTask) {
        task = clearCacheTask;
    }

    @Override
    public void run() {
        GlideUtils.setCachSize(task.activity.cacheSizeView);
        ToastUtil.show(task.activity, "清除缓存成功");
    }
}
