// Part of the over-scroll replacement: moves the view past its scroll edge and animates it back on release.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

final class OverScrollTouchListener implements View.OnTouchListener {
    private static final float RESISTANCE = 3f;
    /**
     * A fixed bounce-back time, whereas the library scales its duration with the distance to
     * travel.
     */
    private static final long BOUNCE_BACK_MS = 200;

    private final boolean vertical;
    private float lastPos;

    OverScrollTouchListener(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float pos = vertical ? event.getRawY() : event.getRawX();
        float offset = vertical ? v.getTranslationY() : v.getTranslationX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().cancel();
                lastPos = pos;
                return false;
            case MotionEvent.ACTION_MOVE:
                float delta = pos - lastPos;
                lastPos = pos;
                int direction = delta > 0 ? -1 : 1;
                boolean atEdge = vertical ? !v.canScrollVertically(direction) : !v.canScrollHorizontally(direction);
                if (offset == 0 && (!atEdge || delta == 0)) {
                    return false;
                }
                // Dragging back toward rest is also slowed by RESISTANCE here, while the library
                // moves back one-to-one.
                float next = offset + delta / RESISTANCE;
                if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                    next = 0;
                }
                if (vertical) {
                    v.setTranslationY(next);
                } else {
                    v.setTranslationX(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0) {
                    (vertical ? v.animate().translationY(0) : v.animate().translationX(0))
                            .setDuration(BOUNCE_BACK_MS).setInterpolator(new DecelerateInterpolator());
                }
                return false;
            default:
                return false;
        }
    }
}
