/*
 * Handles push SDK broadcasts and acts on only two of them. A displayed notification is passed on
 * as an app-wide broadcast, but only while MainActivity reports itself in the foreground. An
 * opened notification starts SplashActivity with flags marking a push launch. Registration, custom
 * message, rich-push and connection-change actions all return with no effect.
 */
package com.almenex.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.activity.SplashActivity;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = MyReceiver.class.getSimpleName();
    private String pushTag = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent returns at once, since every branch below reads its action.
        if (null == intent) {
            return;
        }

        // The extras may be null, so the notification branch checks the bundle before reading from
        // it.
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // nothing to handle
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // nothing to handle
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = 0;
            if (bundle != null) {
                notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            }

            sendNotificationBroadcast(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The incoming intent is reused, so its push extras travel to SplashActivity; setClass
            // turns it into an explicit intent for that activity.
            intent.setClass(context, SplashActivity.class);
            // A receiver's context is not an Activity, and starting an activity from such a
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isPush", true);
            intent.putExtra("isUserOpenNotification", true);
            context.startActivity(intent);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // nothing to handle
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

    private void sendNotificationBroadcast(Context context, Bundle bundle){
        // When MainActivity is not in the foreground, nothing is sent and the notification is left
        // to the system tray.
        if (MainActivity.isForeground) {
            Intent broadCastNotiIntent = new Intent("com.huatone.jpush.NOTIFICATION_RECEIVED_ACTION");
            if (bundle != null) {
                // A missing extra string falls back to "", and a missing notification id reads as
                // 0 through getInt's default.
                broadCastNotiIntent.putExtra("jpushHtValueType", bundle.getString(JPushInterface.EXTRA_EXTRA, ""));
                broadCastNotiIntent.putExtra("jpushBroadcastHtNotificationId", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            }
            // This boolean flag is added even when the bundle is null, so a listener can recognise
            // the broadcast without any other extras.
            broadCastNotiIntent.putExtra("jpushBroadcastHtValueType", true);
            context.sendBroadcast(broadCastNotiIntent);
        }
    }

}
