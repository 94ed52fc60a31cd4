/*
 * Pins or unpins a recent contact from its menu by flipping tag bit 1. The contact is then saved
 * through updateRecent, and the list is refreshed so the comparator can move it.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class SessionTopToggleListener implements CustomAlertDialog.onSeparateItemClickListener {
   final RecentContact contact;
   final FMSessionList sessionList;
   
   SessionTopToggleListener(FMSessionList sessionList, RecentContact contact) {
      this.sessionList = sessionList;
      this.contact = contact;
   }

   @Override
   public void onClick() {
      if(this.sessionList.hasTag(this.contact, 1L)) {
         this.sessionList.removeTag(this.contact, 1L);
      } else {
         this.sessionList.addTag(this.contact, 1L);
      }

      NIMClient.getService(MsgService.class).updateRecent(this.contact);
      // The refresh runs after the tag change and the save, so the re-sort sees the new pin value.
      this.sessionList.refreshList(false);
   }
}
