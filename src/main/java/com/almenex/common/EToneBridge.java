/*
 * Exposes native actions to page script through JavascriptInterface methods. Each method wraps its
 * work in a small Runnable and passes it to post, which queues it on the web view only when the
 * fragment reports an app page; otherwise the call has no effect. The three open methods first
 * call initUrl so the fragment's page URLs are filled in, then build an Intent that OpenPageTask
 * starts for a result.
 */
package com.almenex.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.almenex.imhz.activity.HTContactSelectActivity;
import com.almenex.util.AppUtils;

/**
 * 页面中的 window.ETone：页面调用本地功能，界面操作都转到主线程
 */
class EToneBridge {
    final BaseWebViewFragment fragment;

    EToneBridge(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 客户端信息及请求 url 的验证头，结果交给 getClientInfoSuccess
     */
    @JavascriptInterface
    public void getClientInfo(String url) {
        // The headers for the given url are built here, on the bridge thread, and only the script
        // callback is deferred to the web view.
        post(new ClientInfoTask(fragment, AppUtils.buildRequestHeaders(null, url)));
    }

    @JavascriptInterface
    public void hideLoading() {
        post(new HideLoadingTask(fragment));
    }

    /**
     * 定位结果交给 updateLocationResult
     */
    @JavascriptInterface
    public void startLocation() {
        post(new LocationTask(fragment));
    }

    @JavascriptInterface
    public void showConfirmDialog(String title, String message, String okText, String cancelText, String okUrl, String cancelUrl) {
        post(new ConfirmDialogTask(fragment, title, message, okText, cancelText, okUrl, cancelUrl));
    }

    /**
     * 标题栏右侧按钮，点击时执行 funcName
     */
    @JavascriptInterface
    public void setActionButton(String text, String funcName) {
        post(new WebActionTask(fragment, false, text, funcName));
    }

    @JavascriptInterface
    public void setLeftActionButton(String text, String funcName) {
        post(new WebActionTask(fragment, true, text, funcName));
    }

    @JavascriptInterface
    public void addTeamMember(String adAccount) {
        // This request and chatWithContact's differ only in the request code, which lets
        // getIMAccid tell an add-member lookup from a contact-chat lookup.
        post(new IMAccidTask(fragment, BaseWebViewFragment.REQUEST_GetIMAccid, adAccount));
    }

    @JavascriptInterface
    public void chatWithContact(String adAccount) {
        post(new IMAccidTask(fragment, BaseWebViewFragment.REQUEST_GetIMAccidForContactChat, adAccount));
    }

    @JavascriptInterface
    public void openHuaXiaoMi() {
        fragment.initUrl();
        // initUrl and the Intent run even for other pages; only the start is skipped there, by
        // post.
        open(AppUtils.createWebViewIntent(fragment.activity, fragment.huaXiaoMiUrl, 1, null, Constants.FMTYPE_HuaXiaoMi));
    }

    @JavascriptInterface
    public void openContactDetail(String adAccount) {
        fragment.initUrl();
        // The parameter is joined with "&" if the URL already has a query, else with "?". For
        // example, "…/detail?x=1" gives "…/detail?x=1&ADAccount=abc" and "…/detail" gives
        // "…/detail?ADAccount=abc".
        String url = fragment.contactDetailUrl + (fragment.contactDetailUrl.contains("?") ? "&" : "?") + "ADAccount=" + adAccount;
        open(AppUtils.createWebViewIntent(fragment.activity, url, 1, null, -1));
    }

    /**
     * 选中的成员交给 addTeamMemberSuccess
     */
    @JavascriptInterface
    public void openSelectMember() {
        fragment.initUrl();
        Intent intent = new Intent(fragment.activity, HTContactSelectActivity.class);
        intent.putExtra(Constants.KEY_URL, fragment.selectAddTeamMemberUrl);
        open(intent);
    }

    private void open(Intent intent) {
        post(new OpenPageTask(fragment, intent));
    }

    /**
     * 其他来源的页面调用时不做处理
     */
    private void post(Runnable task) {
        // Bridge methods are called on a background thread, so view work is posted to run on the
        // UI thread.
        if (fragment.isAppPage())
            fragment.webView.post(task);
    }
}
