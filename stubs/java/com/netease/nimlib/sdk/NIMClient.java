// Stand-in for the IM SDK's NIMClient: hands out the services of the in-memory IM service (NimCore).
package com.netease.nimlib.sdk;

public class NIMClient {

    // every service interface is implemented by the one in-memory service
    public static <T> T getService(Class<T> service) {
        return service.cast(NimCore.INSTANCE);
    }

    // This stand-in posts no status-bar notifications, so the toggle and the config change nothing.
    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
