package com.almenex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NestRadioGroupTest {

    @Test
    public void checkingANestedButtonFiresTheListenerAndUnchecksTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        NestRadioGroup group = new NestRadioGroup(context, null);
        RadioButton home = button(context, 11);
        RadioButton work = button(context, 12);
        RadioButton profile = button(context, 13);
        group.addView(home);
        LinearLayout nested = new LinearLayout(context);
        nested.addView(work);
        LinearLayout deeper = new LinearLayout(context);
        deeper.addView(profile);
        nested.addView(deeper);
        group.addView(nested);
        List<Integer> fired = new ArrayList<>();
        group.setOnCheckedChangeListener((g, checkedId) -> fired.add(checkedId));

        home.toggle();
        work.performClick();
        profile.performClick();
        profile.performClick();

        assertEquals(List.of(11, 12, 13), fired);
        assertFalse(home.isChecked());
        assertFalse(work.isChecked());
        assertTrue(profile.isChecked());
    }

    private static RadioButton button(Context context, int id) {
        RadioButton button = new RadioButton(context);
        button.setId(id);
        return button;
    }
}
