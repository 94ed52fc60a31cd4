/*
 * Toggles the fragment's manage mode from the action bar. The title swaps between 编辑 and 完成, and
 * the matching JavaScript function is called in the web view.
 */
package com.almenex.huatone.fragment;

import android.view.View;

class ManageToggleListener implements View.OnClickListener {
   final HuaXiaoMiFragment fragment;
   
   ManageToggleListener(HuaXiaoMiFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      // In manage mode a click finishes it and restores the 编辑 title.
      if(this.fragment.manageMode) {
         this.fragment.actionBar.setActionTitle("编辑");
         this.fragment.callJsAndSetResult("navClickFinish()");
      } else {
         this.fragment.actionBar.setActionTitle("完成");
         this.fragment.webView.loadUrl("javascript:navClickManage()");
      }

      // The flag flips after the branch, so the branch above acts on the mode that was current
      // before the click.
      this.fragment.manageMode = !this.fragment.manageMode;
   }
}
