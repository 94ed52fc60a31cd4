/*
 * Runs when a red-dot drag ends. It discards the buffered recent-contact updates for the dot that
 * exploded, then merges any other updates buffered during the drag into the session list.
 * RecentContactsObserver fills recentContactMap while a drag is in progress.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

class DropCompletedListener implements DropCover.IDropCompletedListener {

    final FMSessionList sessionList;

    DropCompletedListener(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onCompleted(Object id, boolean explosive) {
        // Nothing was buffered during the drag, so there is nothing to discard or merge.
        if (sessionList.recentContactMap == null || sessionList.recentContactMap.isEmpty()) {
            return;
        }

        if (explosive) {
            // 拖拽爆炸后，要移除红点消失的Item项
            if (id instanceof RecentContact) { // 单个item爆炸
                RecentContact r = (RecentContact) id;
                sessionList.recentContactMap.remove(r.getContactId());
            } else if (id instanceof String) {
                // The id "0" discards every buffered update, so nothing is merged afterwards.
                if (((String) id).contentEquals("0")) {
                    sessionList.recentContactMap.clear();
                }
            }
        }

        if (!sessionList.recentContactMap.isEmpty()) {
            // The map is emptied before merging so the same buffered updates are never applied
            // twice.
            List<RecentContact> cache = new ArrayList<>(sessionList.recentContactMap.size());
            cache.addAll(sessionList.recentContactMap.values());
            sessionList.recentContactMap.clear(); // 清除缓存
            sessionList.mergeRecentContacts(cache);
        }
    }
}
