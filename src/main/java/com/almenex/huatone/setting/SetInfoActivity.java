/*
 * Settings page with three rows. The message row opens notification settings when the user is
 * logged in, and the assistant row opens the cache page. The logout row asks for confirmation
 * before SetInfoLogoutListener runs the shared logout in AccountManagerActivity.
 */
package com.almenex.huatone.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import com.almenex.common.BaseActivity;
import com.almenex.huatone.R;
import com.almenex.util.AppUtils;
import com.almenex.widget.CustomDialog;

/**
 * 首页设置页
 */
public class SetInfoActivity extends BaseActivity implements View.OnClickListener {
    private TableRow messageRow;
    private TableRow assistantRow;
    private TableRow logoutRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings;
    }

    private void initViews(){
        logoutRow = (TableRow) findViewById(R.id.setting_logout);
        logoutRow.setOnClickListener(this);

        messageRow = (TableRow) findViewById(R.id.setting_message);
        messageRow.setOnClickListener(this);

        assistantRow = (TableRow) findViewById(R.id.setting_assistant);
        assistantRow.setOnClickListener(this);
    }

    private void openNotificationSettings(){
        // When the user is not logged in, the tap does nothing and shows no message.
        if(AppUtils.isLoggedIn()){
            startActivity(new Intent(this, NotificationSettingActivity.class));
        }
    }

    private void openAssistant(){
        Intent intent = new Intent(this, AssistantActivity.class);
        startActivity(intent);
    }

    /**
     * Public so that SetInfoLogoutListener can call it; LogoutCallback then reports through this
     * activity.
     */
    public void logout(){
        AccountManagerActivity.logout(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_message:
                openNotificationSettings();
                break;
            case R.id.setting_assistant:
                openAssistant();
                break;

            case R.id.setting_logout:
                CustomDialog.show(this, "提示", "是否确定退出", new SetInfoLogoutListener(this));
                break;
        }
    }
}
