// Stand-in for NetEase IM UI kit's DropManager: runs the drag of an unread bubble and tells listeners how it ended.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DropManager {

    public interface IDropListener {
        void onDropBegin();

        void onDropEnd();
    }

    /** A bubble let go farther than this from where it was picked up explodes. */
    static final int EXPLOSION_DISTANCE_DP = 60;

    private static DropManager instance;

    private DropCover dropCover;
    private IDropListener dropListener;
    private final List<DropCover.IDropCompletedListener> completedListeners = new ArrayList<>();

    private boolean touchable = true;
    private DropFake currentFake;
    private float downX, downY;

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    /**
     * Bubbles can be dragged only after this. A drop listener set before is kept.
     */
    public void init(Context context, DropCover dropCover, DropCover.IDropCompletedListener listener) {
        this.dropCover = dropCover;
        addDropCompletedListener(listener);
    }

    public boolean isEnable() {
        return dropCover != null;
    }

    /** False while a bubble is being dragged. */
    public boolean isTouchable() {
        return touchable;
    }

    public void setDropListener(IDropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void addDropCompletedListener(DropCover.IDropCompletedListener listener) {
        if (listener != null && !completedListeners.contains(listener)) {
            completedListeners.add(listener);
        }
    }

    public void removeDropCompletedListener(DropCover.IDropCompletedListener listener) {
        completedListeners.remove(listener);
    }

    public void destroy() {
        if (dropCover != null) {
            dropCover.clear();
        }
        dropCover = null;
        dropListener = null;
        completedListeners.clear();
        currentFake = null;
        touchable = true;
    }

    boolean isDragging(DropFake fake) {
        return fake != null && currentFake == fake;
    }

    void down(DropFake fake, float rawX, float rawY) {
        currentFake = fake;
        downX = rawX;
        downY = rawY;
        touchable = false;
        if (dropListener != null) {
            dropListener.onDropBegin();
        }
        dropCover.down(fake, rawX, rawY);
    }

    void move(float rawX, float rawY) {
        dropCover.drag(rawX, rawY, isExplosive(rawX, rawY));
    }

    void up(float rawX, float rawY, boolean canceled) {
        DropFake fake = currentFake;
        boolean explosive = !canceled && isExplosive(rawX, rawY);
        currentFake = null;
        dropCover.finish(rawX, rawY, explosive);
        fake.setVisibility(explosive ? DropFake.INVISIBLE : DropFake.VISIBLE);
        touchable = true;
        if (dropListener != null) {
            dropListener.onDropEnd();
        }
        Object id = fake.getDropId();
        for (DropCover.IDropCompletedListener listener : new ArrayList<>(completedListeners)) {
            listener.onCompleted(id, explosive);
        }
    }

    private boolean isExplosive(float rawX, float rawY) {
        return Math.hypot(rawX - downX, rawY - downY) > ScreenUtil.dip2px(EXPLOSION_DISTANCE_DP);
    }
}
