// Plays the push server for the JPush stand-in: a notification arrives (posted, and broadcast to the app's receiver), the user opens it.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PushServer {
    static final Map<Integer, String> extras = Collections.synchronizedMap(new HashMap<Integer, String>());
    private static int nextId = 1;

    private PushServer() {
    }

    // posts a notification with the default builder's icon, defaults and flags; extrasJson is what EXTRA_EXTRA carries
    public static int notify(Context context, String title, String alert, String extrasJson) {
        Context app = context.getApplicationContext();
        int id;
        synchronized (PushServer.class) {
            id = nextId++;
        }
        extras.put(id, extrasJson);
        PendingIntent open = PendingIntent.getBroadcast(app, id, intent(app, JPushInterface.ACTION_NOTIFICATION_OPENED, id),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = JPushInterface.defaultBuilder(app).build(app, title, alert, open);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        app.sendBroadcast(intent(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, id));
        return id;
    }

    // the user taps the notification: an auto-cancel one goes away, and the receiver is told
    public static void open(Context context, int notificationId) {
        Context app = context.getApplicationContext();
        if ((JPushInterface.defaultBuilder(app).notificationFlags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        }
        app.sendBroadcast(intent(app, JPushInterface.ACTION_NOTIFICATION_OPENED, notificationId));
    }

    public static String alias(Context context) {
        return JPushInterface.prefs(context).getString(JPushInterface.KEY_ALIAS, null);
    }

    public static Set<String> tags(Context context) {
        return new HashSet<String>(JPushInterface.prefs(context).getStringSet(JPushInterface.KEY_TAGS, new HashSet<String>()));
    }

    private static Intent intent(Context app, String action, int id) {
        return new Intent(action)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.get(id));
    }
}
