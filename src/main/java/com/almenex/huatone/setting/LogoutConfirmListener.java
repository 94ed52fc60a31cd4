/*
 * Confirm button of the account page's logout dialog: it runs the shared static logout with the
 * activity held by the click listener, and cancel does nothing.
 */
package com.almenex.huatone.setting;

import com.almenex.widget.CustomDialog;

class LogoutConfirmListener implements CustomDialog.DialogInterfaceClickListener {
    final AccountClickListener clickListener;

    LogoutConfirmListener(AccountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void confirm() {
        AccountManagerActivity.logout(clickListener.activity);
    }

    @Override
    public void cancel() {

    }
}
