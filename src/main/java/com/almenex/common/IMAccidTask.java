/*
 * Defers a getIMAccid call for an account to the web view's thread. The request code it keeps
 * tells the fragment which action asked.
 */
package com.almenex.common;

class IMAccidTask implements Runnable {
    final BaseWebViewFragment fragment;
    final int requestCode;
    final String adAccount;

    IMAccidTask(BaseWebViewFragment fragment, int requestCode, String adAccount) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.adAccount = adAccount;
    }

    public void run() {
        fragment.getIMAccid(requestCode, adAccount);
    }
}
