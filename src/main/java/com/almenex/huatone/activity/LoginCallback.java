/*
 * Handles the login reply for LoginActivity. onBefore shows a loading dialog; success persists the
 * user and hands over to autoLogin, while any failure dismisses the dialog and shows a toast. The
 * account given at construction is the one added to the login history on success.
 */
package com.almenex.huatone.activity;

import com.alibaba.fastjson.JSON;
import com.almenex.entity.LoginResult;
import com.almenex.huatone.dialog.LoadingHelper;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.widget.ToastUtil;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import okhttp3.Call;
import okhttp3.Request;

class LoginCallback extends BaseHttpCallback {
    final LoginActivity activity;
    final String account;

    LoginCallback(LoginActivity loginActivity, String _account) {
        activity = loginActivity;
        account = _account;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        handleLoginResult((LoginResult) x, requestCode);
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        LoadingHelper.show(activity, "正在登录中......");
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
        LoadingHelper.dismiss();
        ToastUtil.show(activity, "登录失败");
    }

    public void handleLoginResult(LoginResult result, int requestCode) {
        // Success needs code 1 and a non-null user. On this path the loading dialog is not
        // dismissed here; only the failure branch and onError dismiss it.
        if (result != null && "1".equals(result.errorCode)
                && result.result != null) {
            PreferenceUtils.setIsLogin(true);
            // JPushUserID is blanked before serializing, so the stored JSON never carries the
            // returned value.
            result.result.JPushUserID = "";
            PreferenceUtils.setUser(JSON.toJSONString(result.result));
            AppUtils.updateUserInfo(result.result);
            activity.addUserHistory(account);
            activity.autoLogin();
        } else {
            LoadingHelper.dismiss();
            // A null result or a blank server message falls back to the generic failure text.
            String errorMsg = result != null ? result.errorMessage : null;
            if (CommonUtils.isTextBlank(errorMsg)) {
                errorMsg = "登录失败";
            }
            ToastUtil.show(activity, errorMsg);
        }
    }
}
