/*
 * Builds and shows AlertDialog prompts with a title, a message, a confirm button and, optionally,
 * a cancel button. show and showWithoutCancel differ only in the canCancel flag they pass to
 * showAlterDialog, and both show its builder at once. Each button dismisses the dialog before
 * calling the listener.
 */
package com.almenex.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.almenex.huatone.R;

/**
 * 此类为自定义对话框类，用来显示警告，对话框标题,对话框内容
 *
 */
public class CustomDialog {

    public static AlertDialog show(Context context, String title,
                            String message, DialogInterfaceClickListener listener) {
        return showAlterDialog(context, title, message, true, listener).show();
    }

    public static AlertDialog showWithoutCancel(Context context, String title,
                            String message, DialogInterfaceClickListener listener) {
        return showAlterDialog(context, title, message, false, listener).show();
    }

    /**
     * Returns the builder unshown so callers can still change it. The listener is called without a
     * null check, so it must not be null.
     */
    public static AlertDialog.Builder showAlterDialog(Context context, String title,
                                                         String message, Boolean canCancel, final DialogInterfaceClickListener listener) {
        AlertDialog.Builder buildAlterDialog = new AlertDialog.Builder(context);
        buildAlterDialog.setTitle(title);
        buildAlterDialog.setMessage(message);
        buildAlterDialog.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.confirm();
                    }
                });
        // With canCancel false there is no cancel button and the dialog is not cancelable, so back
        // presses and outside touches leave it open and only confirm closes it.
        if (canCancel) {

            buildAlterDialog.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            listener.cancel();
                        }
                    });
        } else {

            buildAlterDialog.setCancelable(false);
        }
        return buildAlterDialog;
    }

    /**
     * confirm runs for the positive button and cancel for the negative one, each after the dialog
     * is dismissed.
     */
    public interface DialogInterfaceClickListener {
        public void confirm();

        public void cancel();
    }

}
