// Stand-in for JPush's JPushInterface: a registration id made once and kept, alias, tags and the default notification builder kept, push notifications posted and cleared here.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    static final String KEY_ALIAS = "alias";
    static final String KEY_TAGS = "tags";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_BUILDER_ICON = "builderStatusBarDrawable";
    private static final String KEY_BUILDER_FLAGS = "builderNotificationFlags";
    private static final String KEY_BUILDER_DEFAULTS = "builderNotificationDefaults";

    // registers this device: the registration id is made here if it was not yet
    public static void init(Context context) {
        // Only makes or reads the registration id; JPush's init also starts its push service and
        // connects to its server.
        getRegistrationID(context);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // The id is made on the device from a random UUID, whereas JPush's comes from its
            // server and is empty until registration succeeds.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        answer(callback, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        prefs(context).edit().putStringSet(KEY_TAGS, new HashSet<String>(tags)).apply();
        answer(callback, null, tags);
    }

    // kept across starts: the notifications posted from now on use its icon, defaults and flags
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        prefs(builder.context).edit()
                .putInt(KEY_BUILDER_ICON, builder.statusBarDrawable)
                .putInt(KEY_BUILDER_FLAGS, builder.notificationFlags)
                .putInt(KEY_BUILDER_DEFAULTS, builder.notificationDefaults)
                .apply();
    }

    // the builder last set, else a default one
    static BasicPushNotificationBuilder defaultBuilder(Context context) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        SharedPreferences prefs = prefs(context);
        builder.statusBarDrawable = prefs.getInt(KEY_BUILDER_ICON, builder.statusBarDrawable);
        builder.notificationFlags = prefs.getInt(KEY_BUILDER_FLAGS, builder.notificationFlags);
        builder.notificationDefaults = prefs.getInt(KEY_BUILDER_DEFAULTS, builder.notificationDefaults);
        return builder;
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        PushServer.extras.remove(notificationId);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always reports 0 after only storing the value on the device; JPush reports its
                // server's answer, which can be an error code.
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
