/*
 * Maps a switch toggle at a list position to its group in the activity's noticeSwitchGroups, and
 * applies it only when the new state differs from the stored one.
 */
package com.almenex.huatone.setting;

import com.almenex.huatone.setting.adapter.NoticeSwitchAdapter;
import com.almenex.huatone.setting.model.NoticeSwitchGroup;
import com.almenex.util.CommonUtils;

class SwitchGroupListener implements NoticeSwitchAdapter.SwitchListener{
    final NotificationSettingActivity activity;

    SwitchGroupListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(int position, boolean isChecked) {
        if(!CommonUtils.isCollectionEmpty(activity.noticeSwitchGroups)){
            NoticeSwitchGroup group = activity.noticeSwitchGroups.get(position);
            // An unchanged state is skipped, so repeated calls with the same value don't rewrite
            // the preferences or the builder.
            if (isChecked!=group.isSwitchGroupEnable()){
                activity.applySwitch(group,isChecked);
                group.setSwitchGroupEnable(isChecked);
            }

        }
    }
}
