/*
 * Builds the notification switch list from saved preferences and hands it to the listener
 * synchronously, inside loadSwitchGroups. Two groups are made, vibrate with code "0" and sound
 * with code "1", each enabled as its saved flag says. With no listener, the built list is dropped.
 */
package com.almenex.huatone.setting;

import android.app.Dialog;
import android.content.Context;

import com.almenex.huatone.setting.model.NoticeSwitchGroup;
import com.almenex.huatone.setting.model.NoticeSwitchGroupList;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeSwitchGroupLoader {
    private Context context;
    private Dialog dialog;
    private LoadListener listener;

    public NoticeSwitchGroupLoader(Context context, Dialog dialog,LoadListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    public void loadSwitchGroups(){

        NoticeSwitchGroupList switchGroupList = new NoticeSwitchGroupList();
        List<NoticeSwitchGroup> noticeSwitchGroups = new ArrayList<>();

        NoticeSwitchGroup vibrate = new NoticeSwitchGroup();
        // These codes must match the cases in NotificationSettingActivity.applySwitch, which
        // ignores any other code.
        vibrate.setSwitchGroupCode("0");
        vibrate.setSwitchGroupName("震动");
        vibrate.setSwitchGroupEnable(PreferenceUtils.getHasVibrate());
        noticeSwitchGroups.add(vibrate);

        NoticeSwitchGroup sound = new NoticeSwitchGroup();
        sound.setSwitchGroupCode("1");
        sound.setSwitchGroupName("声音");
        sound.setSwitchGroupEnable(PreferenceUtils.getHasSound());
        noticeSwitchGroups.add(sound);

        switchGroupList.setNoticeSwitchGroupList(noticeSwitchGroups);

        if(listener!=null)
            listener.onLoaded(switchGroupList);
    }


    public interface LoadListener{
        /**
         * Called once per loadSwitchGroups call when a listener is set, with a non-null list
         * holding both groups.
         */
        void onLoaded(NoticeSwitchGroupList noticeSwitchGroupList);
    }


}
