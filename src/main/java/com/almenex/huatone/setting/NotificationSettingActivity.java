/*
 * Shows the notification switches and applies changes to the JPush notification builder. onCreate
 * sets up the list and adapter, then loads the switch groups; onLoaded copies them into the shared
 * noticeSwitchGroups list, which SwitchGroupListener reads by position. After that, onCreate
 * creates the builder. When a switch changes, applySwitch saves the preference and rebuilds the
 * builder's defaults from both saved flags.
 */
package com.almenex.huatone.setting;

import android.app.Notification;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.almenex.common.BaseActivity;
import com.almenex.huatone.R;
import com.almenex.huatone.setting.adapter.NoticeSwitchAdapter;
import com.almenex.huatone.setting.model.NoticeSwitchGroup;
import com.almenex.huatone.setting.model.NoticeSwitchGroupList;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseActivity implements NoticeSwitchGroupLoader.LoadListener{

    private ListView listView;
    private NoticeSwitchAdapter adapter;
    private NoticeSwitchGroupLoader switchLoader;
    private BasicPushNotificationBuilder pushNotificationBuilder;

    /**
     * Package-private so that SwitchGroupListener can look up groups by adapter position; it is
     * refilled in place on each load.
     */
    List<NoticeSwitchGroup> noticeSwitchGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.notification_setting_act_lv_id);
        switchLoader = new NoticeSwitchGroupLoader(context,dialog,this);
        adapter = new NoticeSwitchAdapter(context, createSwitchListener());
        listView.setAdapter(adapter);
        // The loader calls onLoaded before returning, so the list is filled before the builder
        // below exists; applySwitch only runs on later toggles.
        switchLoader.loadSwitchGroups();

        // In this class the builder is handed to JPush only in applySwitch, so these starting
        // values are registered once a switch is first changed.
        pushNotificationBuilder = new BasicPushNotificationBuilder(this);
        //设置通知栏小图标
        pushNotificationBuilder.statusBarDrawable = R.drawable.ic_launcher;
        pushNotificationBuilder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        pushNotificationBuilder.notificationDefaults = Notification.DEFAULT_VIBRATE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_notification;
    }

    @NonNull
    private NoticeSwitchAdapter.SwitchListener createSwitchListener() {
        return new SwitchGroupListener(this);
    }

    /**
     * Codes match the loader: "0" is vibrate and "1" is sound; other codes are ignored. Each
     * change saves the preference, then sets notificationDefaults from both saved switches (lights
     * always) and makes the builder the JPush default.
     */
    final void applySwitch(NoticeSwitchGroup switchGroup,boolean isChecked){
        switch (switchGroup.getSwitchGroupCode()){
            // 震动
            case "0":
                PreferenceUtils.setHasVibrate(isChecked);
                break;
            // 声音
            case "1":
                PreferenceUtils.setHasSound(isChecked);
                break;
            default:
                return;
        }
        // For example, vibrate on and sound off gives DEFAULT_LIGHTS | DEFAULT_VIBRATE, while both
        // off leaves DEFAULT_LIGHTS alone.
        pushNotificationBuilder.notificationDefaults = Notification.DEFAULT_LIGHTS
                | (PreferenceUtils.getHasVibrate() ? Notification.DEFAULT_VIBRATE : 0)
                | (PreferenceUtils.getHasSound() ? Notification.DEFAULT_SOUND : 0);
        JPushInterface.setDefaultPushNotificationBuilder(pushNotificationBuilder);
    }

    @Override
    public void onLoaded(NoticeSwitchGroupList switchGroupList) {
        // A null result or a null group list leaves the current switches in place.
        if(switchGroupList == null || switchGroupList.getNoticeSwitchGroupList() == null ) return;
        noticeSwitchGroups.clear();
        noticeSwitchGroups.addAll(switchGroupList.getNoticeSwitchGroupList());
        adapter.setSwitchGroups(noticeSwitchGroups);
    }
}
