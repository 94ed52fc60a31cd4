/*
 * Deletes one session chosen from the menu. It removes the recent contact and its chat history
 * through the message service, drops the row from the adapter at once, then posts a full list
 * refresh.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class SessionDeleteListener implements CustomAlertDialog.onSeparateItemClickListener {
   final FMSessionList sessionList;
   final RecentContact contact;
   final int position;
   
   SessionDeleteListener(FMSessionList sessionList, RecentContact contact, int position) {
      this.sessionList = sessionList;
      this.contact = contact;
      this.position = position;
   }

   @Override
   public void onClick() {
      NIMClient.getService(MsgService.class).deleteRecentContact(this.contact);
      NIMClient.getService(MsgService.class).clearChattingHistory(this.contact.getContactId(), this.contact.getSessionType());
      // The row is removed by the position captured when the menu was built, so the adapter must
      // still hold this contact at that position.
      this.sessionList.adapter.remove(this.position);
      this.sessionList.postRunnable(new RefreshSessionTask(this));
   }
}
