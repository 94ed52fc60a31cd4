/*
 * Handles the reply of a version check started from AboutActivity. onBefore shows a loading
 * dialog, and onAfter, onError and handleVersionResult each dismiss it. The parsed
 * CheckVersionResult then decides between a force-update alert, a log-out alert, an update dialog
 * or a toast. Confirming the update dialog is handled by UpdateConfirmListener, which reads the
 * activity back through this callback.
 */
package com.almenex.huatone.activity;

import android.text.TextUtils;

import com.almenex.entity.CheckVersionResult;
import com.almenex.huatone.dialog.LoadingHelper;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.AppUtils;
import com.almenex.widget.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

class AboutVersionCallback extends BaseHttpCallback {
    final AboutActivity activity;

    AboutVersionCallback(AboutActivity about) {
        activity = about;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        handleVersionResult((CheckVersionResult) x, requestCode);
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        LoadingHelper.show(activity);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        LoadingHelper.dismiss();
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
        LoadingHelper.dismiss();
        ToastUtil.showHttpError(activity);
    }

    /**
     * Error codes are checked in the order 1002, 1001, 1. Any other code, or code 1 without a
     * non-empty latest version, falls through to the default toast text.
     */
    public void handleVersionResult(CheckVersionResult result, int requestCode) {
        LoadingHelper.dismiss();
        if (result == null) {
            ToastUtil.showHttpError(activity);
            return;
        }
        String msg = "当前版本已是最新版本";

        if ("1002".equals(result.errorCode)) {
            activity.alertForceUpdate(result.errorMessage);
            return;
        } else if ("1001".equals(result.errorCode)) {
            activity.alertLoginOut(result.errorMessage);
            return;
        } else if ("1".equals(result.errorCode)) {
            // The check is plain string inequality with the installed version name, so any
            // difference (for example server 2.0 against installed 2.0.1) opens the update dialog.
            // Only an exact match shows NormalVersionMessage, or the default text when that
            // message is empty.
            if (result.result != null && !TextUtils.isEmpty(result.result.androidLatestVersion)) {
                //与本地版本比较
                if (!result.result.androidLatestVersion.equals(AppUtils.getAppVersionName(activity))) {
                    activity.alertUpdate(result.result.ErrorVersionMessage, new UpdateConfirmListener(this, result));
                    return;
                } else if (!TextUtils.isEmpty(result.result.NormalVersionMessage)) {
                    msg = result.result.NormalVersionMessage;
                }
            }
        }
        ToastUtil.show(activity, msg);
    }
}
