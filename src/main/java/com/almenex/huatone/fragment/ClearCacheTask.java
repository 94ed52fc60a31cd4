/*
 * Clears Glide's disk cache and, when the host is MainActivity, its web caches. It then posts a
 * success toast back to the UI thread.
 */
package com.almenex.huatone.fragment;

import com.bumptech.glide.Glide;
import com.almenex.common.MyApplication;
import com.almenex.huatone.activity.MainActivity;

class ClearCacheTask implements Runnable {
   final FMProfile profile;
   
   ClearCacheTask(FMProfile profile) {
      this.profile = profile;
   }

   @Override
   public void run() {
      // Glide requires clearDiskCache to run off the main thread, so the toast has to be posted
      // through runOnUiThread afterwards.
      Glide.get(MyApplication.getInstance()).clearDiskCache();
      if(this.profile.activity instanceof MainActivity) {
         ((MainActivity)this.profile.activity).clearAllWebCaches();
      }

      this.profile.activity.runOnUiThread(new CacheClearedToast(this));
   }
}
