/*
 * Loading indicator made of ten dots, five starting at the top and five at the bottom, each
 * orbiting the view center on its own ValueAnimator. Attaching starts the animators, and each
 * layout pass rebuilds the dots from the current size. Every animator frame writes into angles
 * through LoadUpdateListener, which triggers onDraw. Detaching cancels the animators.
 */
package com.almenex.huatone.dialog;

import android.animation.ValueAnimator;
import android.common.DensityUtil;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.almenex.huatone.R;

public class MyLoadView extends View {
    protected int width, height;
    protected int defaultWidth, defaultHeight;
    protected PointF center;
    private LoadingDot dot[];
    private int dotCount;
    /**
     * One rotation angle in degrees per dot, written by LoadUpdateListener and read in onDraw; it
     * is package-private so the listener can reach it.
     */
    float[] angles;
    private ValueAnimator[] animators;
    protected int color;

    public MyLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyLoadView, defStyleAttr, 0);
        // Index 0 is the first attribute of the MyLoadView styleable; when it is absent the parsed
        // default color is used.
        color = a.getColor(0, Color.parseColor("#ffffff"));
        a.recycle();//获得属性值以后一定要释放，不然会影响其他效果
        init();
    }

    public void init() {
        defaultWidth = DensityUtil.dpToPx(40.0f);
        defaultHeight = DensityUtil.dpToPx(40.0f);
        // The radius and delay formulas subtract 5 for the second half, which equals dotCount / 2
        // for this count.
        dotCount = 10;
        angles = new float[dotCount];
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        center = new PointF(width / 2.0f, height / 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < dotCount; i++) {
            canvas.save();
            // Rotating the canvas around the center before drawing moves the dot along a circle;
            // save and restore stop one dot's rotation from adding to the next.
            canvas.rotate(angles[i], center.x, center.y);
            dot[i].draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the 40dp default under wrap_content and keeps within exact or at-most
        // limits from the parent.
        int my_width = resolveSize(defaultWidth, widthMeasureSpec);
        int my_height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(my_width, my_height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setSize(getWidth(), getHeight());
        // This runs on every layout pass, so the dots are rebuilt each time. The animators run
        // while the view is attached.
        createDots();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ValueAnimator va : animators) {
            va.cancel();
        }
    }

    public void createDots() {
        // Example: a 120 x 120 px view gives radius 12. Top dots sit at y 12 and bottom dots at y
        // 108, with radii 12, 10, 8, 6 and 4, shrinking by a sixth of radius per step.
        float mSize = Math.min(width, height);
        float radius = mSize / 10.0f;
        dot = new LoadingDot[dotCount];
        for (int i = 0; i < dotCount / 2; i++) {
            dot[i] = new LoadingDot();
            dot[i].setCenter(center.x, radius);
            dot[i].setColor(color);
            dot[i].setRadius(radius - i * radius / 6.0f);
        }
        for (int i = dotCount / 2; i < dotCount; i++) {
            dot[i] = new LoadingDot();
            dot[i].setCenter(center.x, mSize - radius);
            dot[i].setColor(color);
            dot[i].setRadius(radius - (i - 5) * radius / 6.0f);
        }
    }

    public void startAnimations() {
        animators = new ValueAnimator[dotCount];
        for (int i = 0; i < dotCount; i++) {
            ValueAnimator va = ValueAnimator.ofFloat(0.0f, 360.0f);
            animators[i] = va;
            va.setRepeatCount(ValueAnimator.INFINITE);
            va.setDuration(1700);
            // Both halves get delays of 0, 100, 200, 300 and 400 ms, so each top dot moves in step
            // with its matching bottom dot and the smaller dots trail behind. Each animator sweeps
            // 0 to 360 degrees in 1700 ms and repeats.
            va.setStartDelay(i >= 5 ? (i - 5) * 100 : i * 100);
            va.addUpdateListener(new LoadUpdateListener(this, i));
            va.start();
        }
    }
}
