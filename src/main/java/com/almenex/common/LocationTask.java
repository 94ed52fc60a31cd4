/*
 * Starts the fragment's location lookup on the web view's thread.
 */
package com.almenex.common;

class LocationTask implements Runnable {
    final BaseWebViewFragment fragment;

    LocationTask(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.initLocation();
    }
}
