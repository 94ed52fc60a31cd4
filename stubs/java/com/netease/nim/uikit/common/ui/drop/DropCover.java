// Stand-in for NetEase IM UI kit's DropCover: the full-screen layer that draws a dragged bubble and its explosion.
package com.netease.nim.uikit.common.ui.drop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class DropCover extends View {

    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius = ScreenUtil.dip2px(10);
    private final int[] location = new int[2];

    private String text;
    private float originX, originY, curX, curY;
    private boolean dragging, far;
    private float explosion = -1; // 0..1 while exploding

    public DropCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(radius);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtil.dip2px(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    void down(DropFake fake, float rawX, float rawY) {
        getLocationOnScreen(location);
        text = fake.getText() != null ? fake.getText().toString() : "";
        originX = curX = rawX - location[0];
        originY = curY = rawY - location[1];
        dragging = true;
        far = false;
        explosion = -1;
        invalidate();
    }

    void drag(float rawX, float rawY, boolean far) {
        curX = rawX - location[0];
        curY = rawY - location[1];
        this.far = far;
        invalidate();
    }

    void finish(float rawX, float rawY, boolean explosive) {
        dragging = false;
        if (!explosive) {
            invalidate();
            return;
        }
        curX = rawX - location[0];
        curY = rawY - location[1];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ExplosionUpdate());
        animator.addListener(new ExplosionEnd());
        explosion = 0;
        animator.start();
    }

    void clear() {
        dragging = false;
        explosion = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dragging) {
            paint.setAlpha(255);
            if (!far) {
                // still attached: a shrinking dot at the origin joined to the bubble
                canvas.drawLine(originX, originY, curX, curY, paint);
                canvas.drawCircle(originX, originY, radius * 0.6f, paint);
            }
            canvas.drawCircle(curX, curY, radius, paint);
            canvas.drawText(text, curX, curY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else if (explosion >= 0) {
            paint.setAlpha((int) (255 * (1 - explosion)));
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI * i / 4;
                float d = radius + radius * 3 * explosion;
                canvas.drawCircle(curX + (float) (d * Math.cos(angle)), curY + (float) (d * Math.sin(angle)),
                        radius * (1 - explosion) / 2 + 1, paint);
            }
        }
    }

    private class ExplosionUpdate implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            explosion = (Float) animation.getAnimatedValue();
            invalidate();
        }
    }

    private class ExplosionEnd extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            explosion = -1;
            invalidate();
        }
    }
}
