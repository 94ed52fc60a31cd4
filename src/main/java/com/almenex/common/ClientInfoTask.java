/*
 * Passes the header map to the page's getClientInfoSuccess function as a JSON argument, by loading
 * a javascript: URL in the fragment's web view.
 */
package com.almenex.common;

import com.alibaba.fastjson.JSON;

import java.util.Map;

class ClientInfoTask implements Runnable {
    final BaseWebViewFragment fragment;
    final Map header;

    ClientInfoTask(BaseWebViewFragment fragment, Map header) {
        this.fragment = fragment;
        this.header = header;
    }

    public void run() {
        fragment.webView.loadUrl("javascript:getClientInfoSuccess(" + JSON.toJSONString(header) + ")");
    }
}
