/*
 * Hides the fragment's loading progress bar on the web view's thread.
 */
package com.almenex.common;

import android.view.View;

class HideLoadingTask implements Runnable {
    final BaseWebViewFragment fragment;

    HideLoadingTask(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // If there is no progress bar, the task does nothing.
        if (fragment.loadingProgressBar != null) {
            fragment.loadingProgressBar.setVisibility(View.GONE);
        }
    }
}
