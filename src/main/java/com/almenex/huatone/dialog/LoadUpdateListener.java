/*
 * Copies each animation frame's value into one slot of MyLoadView.angles, chosen by index, and
 * invalidates the view so onDraw redraws that dot at its new angle.
 */
package com.almenex.huatone.dialog;

import android.animation.ValueAnimator;

class LoadUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final MyLoadView view;
    final int index;

    LoadUpdateListener(MyLoadView view, int index){
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.angles[this.index] = (float)animation.getAnimatedValue();
        this.view.invalidate();
    }
}
