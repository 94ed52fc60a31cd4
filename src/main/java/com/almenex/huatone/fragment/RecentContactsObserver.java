/*
 * Routes batches of recent-contact changes. While a red dot is being dragged, updates are buffered
 * in recentContactMap for DropCompletedListener to merge later. Otherwise they go straight to
 * mergeRecentContacts.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

class RecentContactsObserver implements Observer<List<RecentContact>> {

    final FMSessionList sessionList;

    RecentContactsObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onEvent(List<RecentContact> messages) {
        handleRecentContactsChanged(messages);
    }

    public void handleRecentContactsChanged(List<RecentContact> messages) {
        if (!DropManager.getInstance().isTouchable()) {
            /*
             * 正在拖拽红点的过程中，不做任何数据更新，与DropCompletedListener配合处理
             */
            for (RecentContact r : messages) {
                // Keying by contact id keeps only the latest update per contact during a drag.
                sessionList.recentContactMap.put(r.getContactId(), r);
            }
        } else {
            // Otherwise the batch is merged into the shown list.
            sessionList.mergeRecentContacts(messages);
        }
    }
}
