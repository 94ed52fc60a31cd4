/*
 * Sets up the left or right title-bar button for a page. It stores the script function name on the
 * fragment, sets the button text and the fragment's click listener, and shows the button.
 */
package com.almenex.common;

class WebActionTask implements Runnable {
    final BaseWebViewFragment fragment;
    final boolean left;
    final String text;
    final String funcName;

    WebActionTask(BaseWebViewFragment fragment, boolean left, String text, String funcName) {
        this.fragment = fragment;
        this.left = left;
        this.text = text;
        this.funcName = funcName;
    }

    public void run() {
        ActionBar actionBar = fragment.actionBar;
        // Left and right use separate fields and listeners, so setting one never changes the
        // other. A later call for the same side replaces its name and text.
        if (left) {
            fragment.webLeftActionFuncName = funcName;
            actionBar.setLeftActionTitle(text);
            actionBar.setOnClickLeftActionListener(fragment.webLeftActionBtnClick);
            actionBar.setShowLeftAction(true);
        } else {
            fragment.webActionFuncName = funcName;
            actionBar.setActionTitle(text);
            actionBar.setOnClickActionListener(fragment.webActionBtnClick);
            actionBar.setShowAction(true);
        }
    }
}
