/*
 * Keeps one lazily created instance that holds a single ReminderItem and a list of callbacks.
 * updateSessionUnreadNum writes the count into that item and then calls each callback registered
 * at that moment, passing the item.
 */
package com.almenex.imhz.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数变化通知：会话列表报告未读总数，注册的界面（主界面的消息角标）收到通知。
 */
public class ReminderManager {

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static ReminderManager instance;

    /**
     * The same item object goes to every callback, so a kept reference always shows the newest
     * count.
     */
    private final ReminderItem sessionItem = new ReminderItem();
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        sessionItem.setUnread(unreadNum);
        // Iterating over a copy lets a callback register or unregister during notification without
        // a ConcurrentModificationException.
        for (UnreadNumChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onUnreadNumChanged(sessionItem);
        }
    }

    // Registering again after each login adds no second copy.
    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback callback) {
        callbacks.remove(callback);
    }
}
