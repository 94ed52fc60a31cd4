/*
 * Dialog listener whose confirm and cancel both do nothing.
 */
package com.almenex.huatone.activity;

import com.almenex.widget.CustomDialog;

class NoOpDialogListener implements CustomDialog.DialogInterfaceClickListener {
    final MainActivity activity;

    NoOpDialogListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void confirm() {

    }

    @Override
    public void cancel() {

    }
}
