/*
 * Orders recent contacts with pinned sessions first, then newest first by time.
 */
package com.almenex.huatone.fragment;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Comparator;

final class SessionComparator implements Comparator<RecentContact> {
    @Override
    public int compare(RecentContact o1, RecentContact o2) {
        return compareContacts(o1, o2);
    }


    public int compareContacts(RecentContact o1, RecentContact o2) {

        // Bit 1 of the tag marks a pinned contact. For example, tag 3 against tag 0 gives a weight
        // of 1, so o1 sorts first. With equal pins, times 200 and 100 give -1, so the newer
        // contact leads.
        long top1 = (o1.getTag() & 1L) > 0 ? 1L : 0;
        long top2 = (o2.getTag() & 1L) > 0 ? 1L : 0; // 1：置顶
        long weight = top1 - top2;
        if (weight != 0) {
            return weight > 0 ? -1 : 1;
        } else {
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    }

}
