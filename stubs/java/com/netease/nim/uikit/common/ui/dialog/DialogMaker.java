// Stand-in for NetEase IM UI kit's DialogMaker: one shared progress dialog, shown and dismissed statically.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogMaker {

    private static ProgressDialog progressDialog;

    /**
     * Returns a platform ProgressDialog, whereas the UI kit's DialogMaker returns its own
     * EasyProgressDialog.
     */
    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        if (progressDialog != null && progressDialog.getContext() != context) {
            dismissProgressDialog();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message != null ? message : "加载中...");
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with its activity
                }
            }
            progressDialog = null;
        }
    }
}
