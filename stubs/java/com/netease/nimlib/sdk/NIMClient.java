// Stand-in for the IM SDK's NIMClient: hands out the services of the in-memory IM service (NimCore) and sets its status-bar notifications.
package com.netease.nimlib.sdk;

import android.content.Context;

public class NIMClient {

    // every service interface is implemented by the one in-memory service
    public static <T> T getService(Class<T> service) {
        return service.cast(NimCore.INSTANCE);
    }

    /** From NimUIKit.init: the context the IM service posts its notifications with. */
    public static void init(Context context) {
        NimCore.INSTANCE.setContext(context.getApplicationContext());
    }

    /** Off until turned on: when on, messages arriving for a session not chatted in post a status-bar notification. */
    public static void toggleNotification(boolean on) {
        NimCore.INSTANCE.toggleNotification(on);
    }

    /** Its no-disturb hours (downTimeToggle, downTimeBegin to downTimeEnd) hold notifications back. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCore.INSTANCE.updateStatusBarNotificationConfig(config);
    }
}
