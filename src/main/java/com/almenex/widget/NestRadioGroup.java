package com.almenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以把 RadioButton 放在子布局里的 RadioGroup：选中一个时取消其他的，并通知监听器
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener checkedStateTracker = new NestCheckedStateTracker(this);

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        trackRadioButtons(child);
        super.addView(child, index, params);
    }

    private void trackRadioButtons(View view) {
        if (view instanceof RadioButton) {
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
            ((RadioButton) view).setOnCheckedChangeListener(checkedStateTracker);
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
            View old = findViewById(checkedId);
            if (old instanceof CompoundButton) {
                protectFromCheckedChange = true;
                ((CompoundButton) old).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
