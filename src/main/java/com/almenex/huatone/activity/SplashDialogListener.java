/*
 * Buttons of the splash init-failure dialog: confirm retries the global configuration request,
 * cancel closes the splash activity.
 */
package com.almenex.huatone.activity;

import com.almenex.widget.CustomDialog;

class SplashDialogListener implements CustomDialog.DialogInterfaceClickListener {
    final SplashActivity activity;

    SplashDialogListener(SplashActivity context) {
        activity = context;
    }

    @Override
    public void confirm() {
        activity.fetchGlobalConfig();
    }

    @Override
    public void cancel() {
        activity.finish();
    }
}
