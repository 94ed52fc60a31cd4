// Replacement for me.everything's over-scroll helper: a list dragged past its end follows the finger with resistance and springs back on release.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OverScrollDecoratorHelper {
    private static final int ORIENTATION_VERTICAL = 0;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new OverScrollTouchListener(orientation == ORIENTATION_VERTICAL));
    }
}
