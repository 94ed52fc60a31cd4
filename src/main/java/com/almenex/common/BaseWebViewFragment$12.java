package com.almenex.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.almenex.imhz.activity.HTContactSelectActivity;
import com.almenex.util.AppUtils;

/**
 * 页面中的 window.ETone：页面调用本地功能，界面操作都转到主线程
 */
class BaseWebViewFragment$12 {
    final BaseWebViewFragment this$0;

    BaseWebViewFragment$12(BaseWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * 客户端信息及请求 url 的验证头，结果交给 getClientInfoSuccess
     */
    @JavascriptInterface
    public void getClientInfo(String url) {
        post(new BaseWebViewFragment$12$1(this, AppUtils.buildRequestHeaders(null, url)));
    }

    @JavascriptInterface
    public void hideLoading() {
        post(new BaseWebViewFragment$12$10(this));
    }

    /**
     * 定位结果交给 updateLocationResult
     */
    @JavascriptInterface
    public void startLocation() {
        post(new LocationTask(this$0));
    }

    @JavascriptInterface
    public void showConfirmDialog(String title, String message, String okText, String cancelText, String okUrl, String cancelUrl) {
        post(new ConfirmDialogTask(this$0, title, message, okText, cancelText, okUrl, cancelUrl));
    }

    /**
     * 标题栏右侧按钮，点击时执行 funcName
     */
    @JavascriptInterface
    public void setActionButton(String text, String funcName) {
        post(new WebActionTask(this$0, false, text, funcName));
    }

    @JavascriptInterface
    public void setLeftActionButton(String text, String funcName) {
        post(new WebActionTask(this$0, true, text, funcName));
    }

    @JavascriptInterface
    public void addTeamMember(String adAccount) {
        post(new IMAccidTask(this$0, BaseWebViewFragment.REQUEST_GetIMAccid, adAccount));
    }

    @JavascriptInterface
    public void chatWithContact(String adAccount) {
        post(new IMAccidTask(this$0, BaseWebViewFragment.REQUEST_GetIMAccidForContactChat, adAccount));
    }

    @JavascriptInterface
    public void openHuaXiaoMi() {
        this$0.initUrl();
        open(AppUtils.createWebViewIntent(this$0.activity, this$0.huaXiaoMiUrl, 1, null, Constants.FMTYPE_HuaXiaoMi));
    }

    @JavascriptInterface
    public void openContactDetail(String adAccount) {
        this$0.initUrl();
        String url = this$0.contactDetailUrl + (this$0.contactDetailUrl.contains("?") ? "&" : "?") + "ADAccount=" + adAccount;
        open(AppUtils.createWebViewIntent(this$0.activity, url, 1, null, -1));
    }

    /**
     * 选中的成员交给 addTeamMemberSuccess
     */
    @JavascriptInterface
    public void openSelectMember() {
        this$0.initUrl();
        Intent intent = new Intent(this$0.activity, HTContactSelectActivity.class);
        intent.putExtra(Constants.KEY_URL, this$0.selectAddTeamMemberUrl);
        open(intent);
    }

    private void open(Intent intent) {
        post(new OpenPageTask(this$0, intent));
    }

    /**
     * 其他来源的页面调用时不做处理
     */
    private void post(Runnable task) {
        if (this$0.isAppPage())
            this$0.webView.post(task);
    }
}
