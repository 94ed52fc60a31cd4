/*
 * Removes a recent contact from the session list and refreshes it. A null event instead clears the
 * whole list and refreshes it.
 */
package com.almenex.huatone.fragment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class RecentContactRemovedObserver implements Observer<RecentContact> {
    final FMSessionList sessionList;

    RecentContactRemovedObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onEvent(RecentContact recentContact) {
        removeRecentContact(recentContact);
    }

    public void removeRecentContact(RecentContact recentContact) {
        if (recentContact != null) {
            // A match needs both the contact id and the session type, so a contact with the same
            // id but another session type stays. Returning right after remove ends the for-each,
            // so iteration does not continue over the modified list.
            for (RecentContact item : sessionList.recentContacts) {
                if (TextUtils.equals(item.getContactId(), recentContact.getContactId())
                        && item.getSessionType() == recentContact.getSessionType()) {
                    sessionList.recentContacts.remove(item);
                    sessionList.refreshList(true);
                    return;
                }
            }
        } else {
            sessionList.recentContacts.clear();
            sessionList.refreshList(true);
        }
    }
}
