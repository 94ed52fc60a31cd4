/*
 * Holds one filled, anti-aliased circle as a center, a radius and a paint color, and draws it onto
 * a given canvas. Until setRadius is called the radius is 0.
 */
package com.almenex.huatone.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class LoadingDot {
    private float radius;
    private Paint paint;
    private int color;
    private PointF center;

    public LoadingDot() {
        paint = new Paint();
        paint.setAntiAlias(true);
        center = new PointF();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Updates the existing PointF in place rather than creating a new one.
     */
    public void setCenter(float cX, float cY) {
        center.set(cX, cY);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }
}
