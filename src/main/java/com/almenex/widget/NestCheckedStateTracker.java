/*
 * NestRadioGroup attaches this object as both listeners on each RadioButton it tracks. A button
 * becoming checked, but not unchecked, is forwarded to the group, and so is every click.
 */
package com.almenex.widget;

import android.view.View;
import android.widget.CompoundButton;

class NestCheckedStateTracker implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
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

    @Override
    public void onClick(View button) {
        group.onButtonClicked(button);
    }
}
