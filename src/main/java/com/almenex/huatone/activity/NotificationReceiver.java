/*
 * Sends each broadcast it receives to the activity's handlePushIntent, without checking its
 * action.
 */
package com.almenex.huatone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NotificationReceiver(MainActivity context) {
        activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handlePushIntent(intent);
    }
}
