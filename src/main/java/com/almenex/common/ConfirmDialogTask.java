/*
 * Holds the title, message, button texts and the two URLs from a page's confirm request, so the
 * fragment's dialog can be shown when the task runs on the web view's thread.
 */
package com.almenex.common;

class ConfirmDialogTask implements Runnable {
    final BaseWebViewFragment fragment;
    final String title, message, okText, cancelText, okUrl, cancelUrl;

    ConfirmDialogTask(BaseWebViewFragment fragment, String title, String message, String okText, String cancelText, String okUrl, String cancelUrl) {
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.okUrl = okUrl;
        this.cancelUrl = cancelUrl;
    }

    /**
     * The fragment gets all six strings as they came from the page, including any nulls.
     */
    public void run() {
        fragment.showConfirmDailog(title, message, okText, cancelText, okUrl, cancelUrl);
    }
}
