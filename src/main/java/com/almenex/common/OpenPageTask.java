/*
 * Starts an intent from the fragment with the open-page request code, on the web view's thread.
 */
package com.almenex.common;

import android.content.Intent;

class OpenPageTask implements Runnable {
    final BaseWebViewFragment fragment;
    final Intent intent;

    OpenPageTask(BaseWebViewFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    public void run() {
        // 结果由 onActivityResult 的 "fn" 交回本页
        fragment.startActivityForResult(intent, BaseWebViewFragment.REQUESTCODE_OPEN_PAGE);
    }
}
