/*
 * Base fragment that records its host activity and inflater, hides the soft keyboard on view
 * creation, pause and hide, and on start links an action bar found in the subclass-assigned view
 * to this fragment with its sliding menu turned off. It adds a Back handler that pops the fragment
 * back stack and one Handler shared by all instances, whose posted tasks run only while the
 * fragment is still added. hideSoftInput reads activity, so onAttach must have run first.
 */
package com.almenex.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.almenex.huatone.R;

public class BaseFragment extends FixedOnActivityResultBugFragment {

    protected LayoutInflater mInflater;

    protected View view;

    public ActionBar actionBar;

    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // At this point the fragment's own view does not exist yet, so the keyboard is hidden for
        // whatever view has focus in the activity.
        hideSoftInput();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.setDrawingCacheEnabled(false);
            // Returning true consumes every touch on the root view, so touches are not passed on
            // to views lying behind this fragment.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            if (actionBar == null) {
                actionBar = (ActionBar) view.findViewById(R.id.actionBar);
            }
        }

        if (actionBar != null) {
            actionBar.setFragment(this);
            actionBar.setShowSlidingMenu(false);
        }

        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        hideSoftInput();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            hideSoftInput();
        }
    }

    protected void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) activity.getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            // Focus comes from the activity window, since this fragment's views live there rather
            // than in a separate dialog window.
            View focus = activity.getCurrentFocus();
            if (focus != null && manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back pops the fragment manager's back stack; false is returned in every case, so a
            // caller sees the key as unhandled.
            getFragmentManager().popBackStack();
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a garbage collection when the system reports low memory; the runtime may
        // ignore the request.
        System.gc();
    }

    /**
     * Unchecked cast to whatever type the caller expects: a wrong type fails with
     * ClassCastException at the call site, and an unknown id gives null.
     */
    public <T extends View> T findViewByIds(View view,int ids) {
        return ((T)view.findViewById(ids));
    }

    /**
     * Static, so every fragment posts to the same Handler, bound to the looper of the thread that
     * first initialises this class.
     */
    private static final Handler handler = new Handler();

    public final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isAdded() is checked when the task runs, not when it is posted, so a fragment
                // removed in between skips the work.
                if(isAdded())
                    runnable.run();
            }
        });
    }

    protected final Handler getHandler() {
        return handler;
    }
}
