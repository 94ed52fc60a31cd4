/*
 * Runs a phone login request. requestLogin shows a loading dialog and starts the request through
 * the given HttpInvokeEngine. The inner callback then reads the parsed user to choose between the
 * listener's confirm path and a login-failed toast, so a missing user is treated as a failure.
 */
package com.almenex.huatone.mode;

import android.common.http.HttpInvokeEngine;
import android.common.http.RequestItem;
import android.common.http.ResultListener;
import android.content.Context;

import com.almenex.UI.ActionListener;
import com.almenex.huatone.dialog.LoadingHelper;
import com.almenex.huatone.response.DefaultParser;
import com.almenex.widget.ToastUtil;
import com.netease.nim.uikit.hzmodel.User;

public class LoginHttpMode {
    private ActionListener mControl;//由负责展示网络层返回结果给UI界面的类
    private Context mContext;

    public LoginHttpMode(ActionListener mControl, Context mContext) {
        this.mControl = mControl;
        this.mContext = mContext;
    }

    /**
     * 使用phone登录，网络返回后数据在PhoneLoginHttpEngineCallback中再效验并下发给界面层
     *
     * @param httpEngine
     * @param phoneLoginBuilder
     * @param params
     */
    public void requestLogin(HttpInvokeEngine httpEngine, RequestItem phoneLoginBuilder, Object... params) {

        LoadingHelper.show(mContext, "正在登录中......");
        // 发送数据给服务器后台
        httpEngine.invoke(phoneLoginBuilder, 3, true, new PhoneLoginHttpEngineCallback());
    }

    class PhoneLoginHttpEngineCallback implements ResultListener {

        @Override
        public void handleSuccess(RequestItem item, boolean isCache) {
            // The RequestItem passed to requestLogin must be a DefaultParser, because the result
            // is cast to it here.
            DefaultParser parser = (DefaultParser) item;
            User user = (User) parser.getResult().get("user");
            if (user != null) {
                mControl.onConfirm();
            } else {
                LoadingHelper.dismiss();
                ToastUtil.show(mContext, "登录失败");
            }

        }

        @Override
        public void handleFailure(RequestItem item, boolean isCache) {
            LoadingHelper.dismiss();
            ToastUtil.show(mContext, "登录失败");
            // On failure the loading dialog is dismissed and the toast shown before the listener
            // is told, and the listener is skipped when none was given.
            if (mControl != null)
                mControl.onCancel();

        }

    }


}
