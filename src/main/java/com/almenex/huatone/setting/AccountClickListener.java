/*
 * Handles clicks on the account page. The password, bind-phone and unbind-phone rows open the
 * matching URL from AccountManagerActivity in a web view. The logout row asks for confirmation
 * before LogoutConfirmListener runs the logout.
 */
package com.almenex.huatone.setting;

import android.text.TextUtils;
import android.view.View;

import com.almenex.huatone.R;
import com.almenex.util.AppUtils;
import com.almenex.widget.CustomDialog;

class AccountClickListener implements View.OnClickListener{
    final AccountManagerActivity activity;

    AccountClickListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils reports as too fast are ignored, so repeated taps don't open several
        // pages or dialogs.
        if(AppUtils.isFastClick())return;

        switch (v.getId()) {

            case R.id.manager_account_modify_passwaod_view_id:
                // Reloads when the URL is still empty, as the config cache may have been filled
                // since the page opened.
                if(TextUtils.isEmpty(activity.modifyPasswordUrl)){
                    activity.loadConfigUrls();
                }
                AppUtils.startWebView(activity, activity.modifyPasswordUrl, 1,"修改密码");
                break;
            case R.id.manager_account_bind_phone_view_id:
                if(TextUtils.isEmpty(activity.bindPhoneUrl)){
                    activity.loadConfigUrls();
                }
                AppUtils.startWebView(activity, activity.bindPhoneUrl, 1,"绑定手机");
                break;
            case R.id.manager_account_unbind_phone_view_id:
                if(TextUtils.isEmpty(activity.unbindPhoneUrl)){
                    activity.loadConfigUrls();
                }
                AppUtils.startWebView(activity, activity.unbindPhoneUrl, 1,"解绑手机");
                break;

            case R.id.act_manager_account_loutout_tv_id:
                // The listener passes itself so that LogoutConfirmListener can reach the activity
                // through its field.
                CustomDialog.show(activity, "提示", "是否确定退出", new LogoutConfirmListener(this));
                break;
        }
    }
}
