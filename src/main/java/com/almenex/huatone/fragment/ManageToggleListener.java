package com.almenex.huatone.fragment;

import android.view.View;

class ManageToggleListener implements View.OnClickListener {
   final HuaXiaoMiFragment fragment;
   
   ManageToggleListener(HuaXiaoMiFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      // loaded is true in manage mode, so a click finishes it and restores the 编辑 title.
      if(this.fragment.loaded) {
         this.fragment.actionBar.setActionTitle("编辑");
         this.fragment.callJsAndSetResult("navClickFinish()");
      } else {
         this.fragment.actionBar.setActionTitle("完成");
         this.fragment.webView.loadUrl("javascript:navClickManage()");
      }

      HuaXiaoMiFragment owner = this.fragment;
      // Flipped after the call so the next click does the opposite action.
      owner.loaded = !owner.loaded;
   }
}
