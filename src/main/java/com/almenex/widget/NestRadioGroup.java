/*
 * NestCheckedStateTracker feeds check changes to onButtonChecked and clicks to onButtonClicked.
 * These two methods share checkedId and justCheckedId, and they depend on a tap's check change
 * arriving before its click. justCheckedId lasts only until the click is handled or the posted
 * clearJustChecked runs, so a check made without a click does not silence a later tap.
 */
package com.almenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以把 RadioButton 放在子布局里的 RadioGroup：选中一个时取消其他的，并通知监听器；
 * 点击已选中的按钮也通知监听器（重新选中）
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    /**
     * NO_ID until a button is checked or is added already checked.
     */
    private int checkedId = View.NO_ID;
    // the id checked by the tap now being handled; cleared once the looper runs on
    private int justCheckedId = View.NO_ID;
    private final Runnable clearJustChecked = new Runnable() {
        @Override
        public void run() {
            justCheckedId = View.NO_ID;
        }
    };
    /**
     * Set while the old button is unchecked, so the group ignores check changes it causes itself.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final NestCheckedStateTracker checkedStateTracker = new NestCheckedStateTracker(this);

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Buttons are found only in the child as it is added; buttons put inside it later are not
        // tracked.
        trackRadioButtons(child);
        super.addView(child, index, params);
    }

    private void trackRadioButtons(View view) {
        if (view instanceof RadioButton) {
            if (((RadioButton) view).isChecked()) {
                // If several added buttons are checked, the last one scanned wins; none is
                // unchecked here.
                checkedId = view.getId();
            }
            ((RadioButton) view).setOnCheckedChangeListener(checkedStateTracker);
            // Both setters replace any listener the button already had.
            view.setOnClickListener(checkedStateTracker);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackRadioButtons(group.getChildAt(i));
            }
        }
    }

    void onButtonChecked(CompoundButton button) {
        if (protectFromCheckedChange) {
            return;
        }
        int id = button.getId();
        if (checkedId != View.NO_ID && checkedId != id) {
            // findViewById searches this group's subtree; a missing view, or one that is not a
            // CompoundButton, is left alone.
            View old = findViewById(checkedId);
            if (old instanceof CompoundButton) {
                protectFromCheckedChange = true;
                ((CompoundButton) old).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        // Tapping unchecked button 5 sets 5 here and the listener gets 5; the click that follows
        // sees 5 and stays silent. Tapping an already checked 5 makes no check change, so the
        // click sees NO_ID and reports 5 again.
        justCheckedId = id;
        post(clearJustChecked);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    // A click comes after the check change it caused; one that changed nothing re-selects the checked button.
    void onButtonClicked(View button) {
        if (justCheckedId != button.getId() && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, button.getId());
        }
        justCheckedId = View.NO_ID;
    }
}
