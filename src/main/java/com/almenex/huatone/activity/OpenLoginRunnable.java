/*
 * Opens LoginActivity and finishes the splash screen. navigateAfterLogin posts it with a delay
 * when no stored session is usable.
 */
package com.almenex.huatone.activity;

import android.content.Intent;

class OpenLoginRunnable implements Runnable {
    final SplashActivity activity;

    OpenLoginRunnable(SplashActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
