// Stand-in for NetEase IM UI kit's DropFake: the red unread bubble; pressing it starts a drag through DropManager.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class DropFake extends TextView {

    private Object dropId;

    public DropFake(Context context) {
        this(context, null);
    }

    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.RED);
            bubble.setCornerRadius(ScreenUtil.dip2px(10));
            setBackground(bubble);
            setTextColor(Color.WHITE);
            setTextSize(11);
            setGravity(Gravity.CENTER);
            setMinWidth(ScreenUtil.dip2px(20));
            setMinHeight(ScreenUtil.dip2px(20));
            setPadding(ScreenUtil.dip2px(5), 0, ScreenUtil.dip2px(5), 0);
        }
    }

    /** What the completed listeners get as id when this bubble is dropped. */
    public void setDropId(Object dropId) {
        this.dropId = dropId;
    }

    public Object getDropId() {
        return dropId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DropManager manager = DropManager.getInstance();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!manager.isEnable() || !manager.isTouchable() || dropId == null) {
                    return super.onTouchEvent(event);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                manager.down(this, event.getRawX(), event.getRawY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (manager.isDragging(this)) {
                    manager.move(event.getRawX(), event.getRawY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (manager.isDragging(this)) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    manager.up(event.getRawX(), event.getRawY(), event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
