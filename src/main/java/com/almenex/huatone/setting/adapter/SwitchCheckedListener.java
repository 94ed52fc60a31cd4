/*
 * Forwards a switch change to the adapter's SwitchListener, tagged with the row position fixed
 * when getView bound it.
 */
package com.almenex.huatone.setting.adapter;

import android.widget.CompoundButton;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NoticeSwitchAdapter adapter;
    /**
     * Row index into the adapter's list at bind time.
     */
    final int position;

    SwitchCheckedListener(NoticeSwitchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.listener.onSwitchChanged(position, isChecked);
    }
}
