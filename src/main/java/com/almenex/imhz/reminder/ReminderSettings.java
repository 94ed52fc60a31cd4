package com.almenex.imhz.reminder;

public class ReminderSettings {
    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    /**
     * Counts above MAX_UNREAD_SHOW_NUMBER all show alike, so they are cut to one more than it,
     * which the badge shows as "99+".
     */
    public static int unreadMessageShowRule(int unread) {
        return Math.min(unread, MAX_UNREAD_SHOW_NUMBER + 1);
    }
}
