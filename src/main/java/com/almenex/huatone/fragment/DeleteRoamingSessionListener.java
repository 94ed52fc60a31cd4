/*
 * Menu item handler that asks the IM message service to delete the roaming copy of one recent
 * contact, identified by its contact id and session type. The result is reported through
 * DeleteResultCallback.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class DeleteRoamingSessionListener implements CustomAlertDialog.onSeparateItemClickListener {
    final FMSessionList sessionList;
    final RecentContact contact;

    DeleteRoamingSessionListener(FMSessionList sessionList, RecentContact contact) {
        this.sessionList = sessionList;
        this.contact = contact;
    }

    @Override
    public void onClick() {
        // Only the roaming record is deleted here; this handler does not touch the local
        // recentContacts list.
        NIMClient.getService(MsgService.class).deleteRoamingRecentContact(contact.getContactId(),
                contact.getSessionType()).setCallback(new DeleteResultCallback(this));
    }
}
