/*
 * Builds web-page fragments by writing fields inherited from BaseWebViewFragment onto a new
 * instance. The short GetInstance overloads fill defaults (zoom allowed, Head 1, no callback URL,
 * listener or header map) and chain down to the seven-argument form. Two longer forms also set the
 * bar flags or fragmentType. If the fragment has an arguments bundle, onCreate overwrites URL,
 * Title, Head and fragmentType from it, replacing the factory values.
 */
package com.almenex.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.huatone.R;

import java.util.Map;

public class WebViewFragment extends BaseWebViewFragment {

    public static WebViewFragment GetInstance(String Url, String Title) {
        return GetInstance(Url, Title, true, 1);
    }

    public static WebViewFragment GetInstance(String Url, String Title, int Head) {
        return GetInstance(Url, Title, true, Head);
    }

    public static WebViewFragment GetInstance(String Url, String Title, boolean AllowZoom, int Head) {
        return GetInstance(Url, Title, null, AllowZoom, null, Head);
    }

    public static WebViewFragment GetInstance(String Url, String Title, String CallBackUrl, boolean AllowZoom, OnCallBackListener listener, int Head) {
        return GetInstance(Url, Title, CallBackUrl, AllowZoom, listener, null, Head);
    }

    /**
     * Header-map form: zoom stays on, with no callback URL or listener.
     */
    public static WebViewFragment GetInstance(String Url, String Title, Map<String, String> HearderMap, int Head) {
        return GetInstance(Url, Title, null, true, null, HearderMap, Head);
    }

    /**
     * Fields not set here keep whatever values BaseWebViewFragment gives them.
     */
    public static WebViewFragment GetInstance(String Url, String Title, String CallBackUrl, boolean AllowZoom, OnCallBackListener listener, Map<String, String> HearderMap, int Head) {
        WebViewFragment wvf = new WebViewFragment();
        wvf.URL = Url;
        wvf.Title = Title;
        wvf.callBackUrl = CallBackUrl;
        wvf.AllowZoom = AllowZoom;
        wvf.listener = listener;
        wvf.hearderMap = HearderMap;
        wvf.Head = Head;
        return wvf;
    }

    public static WebViewFragment GetInstance(String Url, String Title, String CallBackUrl, boolean AllowZoom, OnCallBackListener listener, Map<String, String> HearderMap, boolean IsShowTitleBar, boolean IsShowBottomBar, int Head) {
        WebViewFragment wvf = new WebViewFragment();
        wvf.URL = Url;
        wvf.Title = Title;
        wvf.callBackUrl = CallBackUrl;
        wvf.AllowZoom = AllowZoom;
        wvf.listener = listener;
        wvf.hearderMap = HearderMap;
        wvf.isShowTitleBar = IsShowTitleBar;
        wvf.isShowBottomBar = IsShowBottomBar;
        wvf.Head = Head;
        return wvf;
    }


    public static WebViewFragment GetInstance(String Url, String Title, String CallBackUrl, boolean AllowZoom, OnCallBackListener listener, Map<String, String> HearderMap, int Head, int FmType) {
        WebViewFragment wvf = new WebViewFragment();
        wvf.URL = Url;
        wvf.Title = Title;
        wvf.callBackUrl = CallBackUrl;
        wvf.AllowZoom = AllowZoom;
        wvf.listener = listener;
        wvf.hearderMap = HearderMap;
        wvf.Head = Head;
        wvf.fragmentType = FmType;
        return wvf;
    }


    /**
     * Sets both bar flags to the argument, so true shows the bars, and turns error tips on. The
     * action bar's visibility changes at once only if it already exists; otherwise only the flags
     * change.
     */
    @SuppressLint("WrongConstant")
    public void setHideTitleBottomBar(boolean isShow) {
        this.isShowTitleBar = isShow;
        this.isShowBottomBar = isShow;
        this.isShowErrorTips = true;
        if (this.actionBar != null)
            this.actionBar.setVisibility(this.isShowTitleBar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key read here replaces the factory value. A missing key gives null for the strings
        // and 0 for the ints, so a bundle without "head" sets Head to 0.
        if (bundle != null) {
            URL = bundle.getString("url");
            Title = bundle.getString("title");
            Head = bundle.getInt("head");
            fragmentType = bundle.getInt("fmType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is assigned before super.onCreateView runs, and this inflated view is returned
        // whatever the base method returns.
        view = inflater.inflate(R.layout.webview, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    public void setAddTeamMember(boolean isAddTeamMember) {
        this.isAddTeamMember = isAddTeamMember;
    }

}
