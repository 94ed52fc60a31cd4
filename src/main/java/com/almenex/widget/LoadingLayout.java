/*
 * A FrameLayout that passes taps to a reload listener.
 */
package com.almenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 加载页，点击时重新加载
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    public interface LoadingLayoutClickListener {
        void click();
    }

    private LoadingLayoutClickListener reloadListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReloadListener(LoadingLayoutClickListener listener) {
        reloadListener = listener;
        // Click handling is attached only here, so the layout listens for clicks only once this is
        // called; with a null listener, clicks do nothing.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (reloadListener != null) {
            reloadListener.click();
        }
    }
}
