// Stand-in for JPush's BasicPushNotificationBuilder: the icon, defaults and flags of posted push notifications.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class BasicPushNotificationBuilder {
    static final String CHANNEL_ID = "jpush";

    public int statusBarDrawable;
    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
    public int notificationDefaults = Notification.DEFAULT_ALL;
    // the application's, where setDefaultPushNotificationBuilder keeps it
    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context.getApplicationContext();
        statusBarDrawable = context.getApplicationInfo().icon;
    }

    Notification build(Context context, String title, String alert, PendingIntent contentIntent) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(statusBarDrawable)
                .setContentTitle(title != null ? title : label)
                .setContentText(alert)
                .setContentIntent(contentIntent)
                .build();
        notification.defaults = notificationDefaults;
        notification.flags |= notificationFlags;
        return notification;
    }
}
