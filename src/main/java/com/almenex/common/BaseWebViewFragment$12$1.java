package com.almenex.common;

import com.alibaba.fastjson.JSON;

import java.util.Map;

class BaseWebViewFragment$12$1 implements Runnable {
    final BaseWebViewFragment$12 outer$12;
    final Map val$header;

    BaseWebViewFragment$12$1(BaseWebViewFragment$12 this$12, Map map) {
        this.outer$12 = this$12;
        this.val$header = map;
    }

    public void run() {
        this.outer$12.this$0.webView.loadUrl("javascript:getClientInfoSuccess(" + JSON.toJSONString(this.val$header) + ")");
    }
}
