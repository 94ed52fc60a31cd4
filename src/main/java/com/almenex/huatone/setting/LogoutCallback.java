/*
 * Drives the UI and outcome of the logout request. A loading dialog is shown before the request
 * and dismissed after it, on error, and again when the result is handled. A success result clears
 * cookies, stored data, cached headers and the IM login, closes all activities and opens the login
 * page. Code 1002 shows the force-update alert instead, and anything else shows a failure toast.
 */
package com.almenex.huatone.setting;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.almenex.common.BaseActivity;
import com.almenex.common.MyApplication;
import com.almenex.entity.LogoutResult;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.dialog.LoadingHelper;
import com.almenex.imhz.LoginHelper;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.AppUtils;
import com.almenex.widget.ToastUtil;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import okhttp3.Call;
import okhttp3.Request;

class LogoutCallback extends BaseHttpCallback {
    final BaseActivity activity;

    LogoutCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o, int requestCode) {
        handleLogoutResult((LogoutResult) o, requestCode);
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        LoadingHelper.show(activity ,R.string.logout_ing);

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        LoadingHelper.dismiss();
    }

    @Override
    public void onError(Call call, Exception e, int requestCode) {
        LoadingHelper.dismiss();
        ToastUtil.showHttpError(activity);
    }

    public void handleLogoutResult(LogoutResult logoutResult, int requestCode){
        LoadingHelper.dismiss();
        if(logoutResult==null){
            ToastUtil.show(activity,R.string.logout_fail);
            return;
        }
        // 1002 is checked first, so the force-update alert wins over the result flag; success
        // needs both code "1" and a true result.
        if("1002".equals(logoutResult.errorCode)){
            activity.alertForceUpdate(logoutResult.errorMessage);
            return;
        }else if("1".equals(logoutResult.errorCode)&&logoutResult.result){
            ToastUtil.show(activity,R.string.logout_success);

            // The sync manager is created before CookieManager is used, as older Android releases
            // require.
            CookieSyncManager.createInstance(MyApplication.getInstance());
            CookieManager.getInstance().removeAllCookie();

            PreferenceUtils.clearData();
            AppUtils.clearHeadObject();
            LoginHelper.logout();
            MyApplication.getInstance().finishAllActivity();

            activity.startActivity(new Intent(activity, LoginActivity.class));
        }else {
            ToastUtil.show(activity,R.string.logout_fail);
        }
    }
}
