/*
 * Runnable that shows the cache-cleared toast, using the profile fragment's context.
 */
package com.almenex.huatone.fragment;

import com.almenex.widget.ToastUtil;

class CacheClearedToast implements Runnable {
   final ClearCacheTask task;
   
   CacheClearedToast(ClearCacheTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      ToastUtil.show(this.task.profile.getContext(), "清除缓存成功");
   }
}
