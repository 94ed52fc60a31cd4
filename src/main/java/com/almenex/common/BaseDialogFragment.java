/*
 * Shows a full-screen, untitled dialog with a custom window animation, keeps the host as a
 * BaseActivity, and hides the soft keyboard whenever the dialog pauses or is hidden. hideSoftInput
 * reads the activity field, so it depends on onAttach having run first. If a subclass has assigned
 * view before onStart, onStart looks up the action bar inside it and links that bar to this
 * fragment.
 */
package com.almenex.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.almenex.huatone.R;
import com.almenex.util.AppUtils;

public class BaseDialogFragment extends DialogFragment {

    protected LayoutInflater mInflater;

    protected View view;

    protected BaseActivity activity;

    protected ActionBar actionBar;

    protected Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity, so this dialog can
        // only be attached to such activities.
        this.activity = (BaseActivity)activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();

        // Clears the last-click time held in AppUtils when this dialog pauses; the same reset
        // happens when it is hidden.
        AppUtils.setLastClickTime(0L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            hideSoftInput();

            AppUtils.setLastClickTime(0L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The animation style is written into the window's attribute object in place, before the
        // dialog is returned and shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogFragmentAnimation;
        return dialog;
    }

    protected void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) activity.getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getDialog() is null before the dialog is created or after it is gone; focus is read from
        // the dialog's own window, because a dialog does not share the activity window.
        if (manager.isActive() && getDialog() != null) {
            View focus = getDialog().getCurrentFocus();
            if (focus != null && manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * DialogFragment has no such callback, so a caller must forward key events here; Back
     * dismisses the dialog, yet false is returned in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onStart() {
        // This runs before super.onStart so the action bar is linked before the dialog shows; the
        // lookup is repeated only while actionBar is still null.
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            if (actionBar == null) {
                actionBar = (ActionBar) view.findViewById(R.id.actionBar);
            }
        }

        if (actionBar != null) {
            actionBar.setFragment(this);
        }

        super.onStart();
    }
}
