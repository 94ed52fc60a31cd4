/*
 * Shows the account page, wiring the password, bind-phone, unbind-phone and logout rows to one
 * AccountClickListener and reading their web URLs from the cached config list. The URL fields are
 * package-private so the listener can read them, and it calls loadConfigUrls again when one is
 * still empty. The static logout is shared with SetInfoActivity, and page start and end are
 * reported to TalkingData on resume and pause.
 */
package com.almenex.huatone.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.almenex.common.BaseActivity;
import com.almenex.common.TalkingDataUtils;
import com.almenex.entity.LogoutResult;
import com.almenex.huatone.R;
import com.almenex.okhttp.HttpManager;
import com.almenex.okhttp.request.PostRequestBuilder;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import java.util.List;

import okhttp3.MediaType;

/**
 * 账号管理页
 */
public class AccountManagerActivity extends BaseActivity {
    private TextView logoutView;
    private View modifyPasswordView;
    private View bindPhoneView;
    private View unbindPhoneView;

    private final int pageType=1;
    /**
     * These start empty rather than null, so the TextUtils.isEmpty checks work before any config
     * is found.
     */
    String modifyPasswordUrl ="";
    String bindPhoneUrl ="";
    String unbindPhoneUrl ="";

    View.OnClickListener clickListener = new AccountClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logoutView = findViewByIds(R.id.act_manager_account_loutout_tv_id);
        modifyPasswordView = findViewByIds(R.id.manager_account_modify_passwaod_view_id);
        bindPhoneView = findViewByIds(R.id.manager_account_bind_phone_view_id);
        unbindPhoneView = findViewById(R.id.manager_account_unbind_phone_view_id);

        logoutView.setOnClickListener(clickListener);
        modifyPasswordView.setOnClickListener(clickListener);
        bindPhoneView.setOnClickListener(clickListener);
        unbindPhoneView.setOnClickListener(clickListener);

        // Runs once the views and listeners are set up; a later click reloads if its URL is still
        // empty.
        loadConfigUrls();
    }

    /**
     * Entries with an empty ConfigValue are skipped, and for a repeated ID the later entry wins.
     * For example, IDs 5, 7, 7 with values a, b, c leave modifyPasswordUrl as a and bindPhoneUrl
     * as c. The fields are not cleared first, so a URL read earlier stays if the cache later lacks
     * it.
     */
    final void loadConfigUrls(){
        List<ConfigUrl> urlList = PreferenceUtils.getConfigUrls();
        if(!CommonUtils.isCollectionEmpty(urlList)){
            for(ConfigUrl u:urlList){
                if(TextUtils.isEmpty(u.ConfigValue))continue;

                if(u.ID==5){
                    modifyPasswordUrl = u.ConfigValue;
                }
                if(u.ID==7){
                    bindPhoneUrl = u.ConfigValue;
                }
                if(u.ID==8){
                    unbindPhoneUrl = u.ConfigValue;
                }

            }
        }

        // Keeps every URL non-null for the click listener's checks.
        if(modifyPasswordUrl==null)modifyPasswordUrl ="";
        if(bindPhoneUrl==null)bindPhoneUrl ="";
        if(unbindPhoneUrl==null)unbindPhoneUrl ="";
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_manager_account;
    }


    /**
     * Posts the cached user as JSON to the logout path. The same path is passed to addAuthHeaders.
     * LogoutCallback handles the result. SetInfoActivity logs out through here too.
     */
    public static void logout(BaseActivity activity){
        PostRequestBuilder logoutRequest = HttpManager.post().setRequestId(1).setUrl("api/User/LoginOut/");
        logoutRequest.headers(AppUtils.addAuthHeaders("api/User/LoginOut/",null))
                .content(JSON.toJSONString(PreferenceUtils.getUser())).contentType(MediaType.parse("application/json")).build().enqueue(new LogoutCallback(activity), LogoutResult.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so that TalkingData pairs the start with the
        // end.
        TalkingDataUtils.TDonPageStart(context, "账号管理页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataUtils.TDonPageEnd(context, "账号管理页");
    }
}
