/*
 * Confirm button of the settings page's logout dialog: it calls SetInfoActivity.logout, and cancel
 * does nothing.
 */
package com.almenex.huatone.setting;

import com.almenex.widget.CustomDialog;

class SetInfoLogoutListener implements CustomDialog.DialogInterfaceClickListener {
    final SetInfoActivity activity;

    SetInfoLogoutListener(SetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        activity.logout();
    }

    @Override
    public void cancel() {

    }
}
