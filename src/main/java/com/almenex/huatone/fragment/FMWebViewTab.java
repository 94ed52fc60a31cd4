/*
 * Web tab fragment that loads a URL into the WebView set up by its parent class. The URL comes
 * from setUrl or the "url" argument, and a page title is chosen from the current tab during
 * onCreate. reloadUrl clears history and cache before loading and records the time, and a page
 * opened for a result triggers a reload on success or when a stored flag requests it.
 */
package com.almenex.huatone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.common.Constants;
import com.almenex.common.WebViewFragment;
import com.almenex.util.AppUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

public class FMWebViewTab extends WebViewFragment {
    /**
     * When arguments exist, onCreate overwrites any value from setUrl; a missing key yields "".
     */
    private String url;
    private long lastLoadTime;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url", "");
        }
        // Title is chosen from the tab that is current when onCreate runs, not when the tab is
        // shown later.
        this.Title = titleForTab();
    }

    private String titleForTab() {
        // Default for any tab other than the three listed.
        String title = "首页";
        switch (AppUtils.getCurrentTab()) {
            case Constants.TAB_HOME:
                title = "main首页";
                break;
            case Constants.TAB_CONTACT:
                title = "main联系人页";
                break;
            case Constants.TAB_WORK:
                title = "main工作页";
                break;
        }
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    public void reloadUrl() {
        if (url == null) {
            // A null URL is loaded as an empty string.
            url = "";
        }
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl(url);
            // Updated only when the WebView exists, so it stays 0 until the first successful
            // reload.
            lastLoadTime = System.currentTimeMillis();
        }
    }

    public Long getLastLoadTime() {
        return lastLoadTime;
    }

    public boolean isLoading(){
        // Loading is inferred from the progress bar's visibility; false when there is no bar.
        if(loadingProgressBar != null){
            return loadingProgressBar.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads for an opened page on RESULT_OK or when the stored webNeedReload flag is set. The
        // flag is reset so the reload happens only once.
        if (requestCode == REQUESTCODE_OPEN_PAGE) {
            boolean needReload = PreferenceUtils.getBooleanValue("webNeedReload", false);
            //刷新修改后的信息
            if (resultCode == Activity.RESULT_OK || needReload) {
                if(needReload){
                    PreferenceUtils.setBooleanValue("webNeedReload", false);
                }
                reloadUrl();
            }
        }
    }
}
