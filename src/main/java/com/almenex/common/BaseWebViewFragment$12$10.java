package com.almenex.common;

import android.view.View;

class BaseWebViewFragment$12$10 implements Runnable {
    final BaseWebViewFragment$12 outer$12;

    BaseWebViewFragment$12$10(BaseWebViewFragment$12 this$12) {
        this.outer$12 = this$12;
    }

    public void run() {
        if (this.outer$12.this$0.loadingProgressBar != null) {
            this.outer$12.this$0.loadingProgressBar.setVisibility(View.GONE);
        }
    }
}
