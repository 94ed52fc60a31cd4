/*
 * Passes the id of each newly checked tab to the activity's selectTab.
 */
package com.almenex.huatone.activity;

import com.almenex.widget.NestRadioGroup;

class TabCheckedListener implements NestRadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    TabCheckedListener(MainActivity context) {
        activity = context;
    }

    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        activity.selectTab(checkedId);
    }
}
