package com.almenex.widget;

import android.widget.CompoundButton;

class NestCheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
    final NestRadioGroup group;

    NestCheckedStateTracker(NestRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            group.onButtonChecked(button);
        }
    }
}
