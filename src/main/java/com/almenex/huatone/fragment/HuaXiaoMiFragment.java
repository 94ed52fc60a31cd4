/*
 * WebView fragment built by static factories that assign the parent class's fields directly. For
 * the FMTYPE_HuaXiaoMi type it shows an action-bar button wired to ManageToggleListener.
 * callJsAndSetResult runs a JavaScript call in the page and reports the same call string to the
 * host activity as an OK result.
 */
package com.almenex.huatone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.almenex.common.BaseActivity;
import com.almenex.common.BaseWebViewFragment;
import com.almenex.common.Constants;
import com.almenex.common.WebViewFragment;
import com.almenex.huatone.R;

import java.util.Map;

public class HuaXiaoMiFragment extends WebViewFragment {

    boolean manageMode = false;

    public static HuaXiaoMiFragment create(String URL, String title, int head, int fragmentType) {
        // Short form: no callback URL, zoom allowed, no listener and no extra headers.
        return create(URL, title, null, true, null, null, head, fragmentType);
    }

    public static HuaXiaoMiFragment create(String URL, String title, String callBackUrl,
                                           boolean AllowZoom,
                                           BaseWebViewFragment.OnCallBackListener listener,
                                           Map<String, String> hearderMap, int head, int fragmentType) {
        // Fields are set on the new instance before it is attached, so they are in place when the
        // parent's lifecycle methods run.
        HuaXiaoMiFragment webViewFragment = new HuaXiaoMiFragment();
        webViewFragment.URL = URL;
        webViewFragment.Title = title;
        webViewFragment.callBackUrl = callBackUrl;
        webViewFragment.AllowZoom = AllowZoom;
        webViewFragment.listener = listener;
        webViewFragment.hearderMap = hearderMap;
        webViewFragment.Head = head;
        webViewFragment.fragmentType = fragmentType;

        return webViewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The action appears only for this fragment type and only when the parent provided an
        // action bar.
        if (fragmentType == Constants.FMTYPE_HuaXiaoMi) {
            if (actionBar != null) {
                actionBar.setActionTitle(R.string.str_005);
                actionBar.setActionTitleColor(ContextCompat.getColor(activity, R.color.white));
                actionBar.setShowAction(true);
                actionBar.setOnClickActionListener(new ManageToggleListener(this));
            }
        }
    }

    final void callJsAndSetResult(final String fn) {
        // The call is run as a javascript: URL, for example fn "refresh()" loads
        // "javascript:refresh()"; webView must already exist.
        webView.loadUrl("javascript:" + fn);
        Intent result = new Intent();
        result.putExtra("fn", fn);
        // A BaseActivity host is marked with backRefresh; the result Intent carries fn so the
        // caller can see which call ran.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).backRefresh = true;
        }
        getActivity().setResult(Activity.RESULT_OK, result);

    }
}
