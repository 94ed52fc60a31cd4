/*
 * Holds the last unread count; only classes in this package can change it.
 */
package com.almenex.imhz.reminder;

/**
 * 未读数提醒项：会话列表的未读总数。
 */
public class ReminderItem {
    private int unread;

    public int unread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
