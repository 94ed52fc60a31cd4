/*
 * Hosts a single web fragment chosen from the launch extras and routes the back key through it.
 * onKeyDown first hides a visible loading view, then steps back in web history, and only after
 * that closes the activity.
 */
package com.almenex.huatone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.almenex.common.BaseActivity;
import com.almenex.common.BaseWebViewFragment;
import com.almenex.common.Constants;
import com.almenex.common.DownLoadWebFragment;
import com.almenex.common.WebViewFragment;
import com.almenex.huatone.R;
import com.almenex.huatone.fragment.HuaXiaoMiFragment;
import com.almenex.util.AppUtils;

public class WebViewActivity extends BaseActivity {
    /**
     * Stays -1 without an fmType extra, which selects WebViewFragment.
     */
    private int fragmentType = -1;
    private BaseWebViewFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.webview_ac;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }


    public void loadFragment() {
        Intent intent = getIntent();
        // With a null intent no fragment is added and fragment stays null, so onKeyDown skips the
        // loading-view and history steps.
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // head defaults to 1. It is passed to HuaXiaoMiFragment and WebViewFragment but not to
            // DownLoadWebFragment.
            int head = intent.getIntExtra("head", 1);
            String title = intent.getStringExtra("title");
            fragmentType = intent.getIntExtra("fmType", -1);
            if (AppUtils.debugEnabled)
                Log.e("fl", "---url:" + url + "----isHead:" + head + "----title:" + title);
            FragmentTransaction transaction = fm.beginTransaction();
            if (fragmentType == Constants.FMTYPE_DownLoad) {
                fragment = DownLoadWebFragment.GetInstance(url, title);
            } else if (fragmentType == Constants.FMTYPE_HuaXiaoMi) {
                fragment = HuaXiaoMiFragment.create(url, title, head, fragmentType);
            } else {
                fragment = WebViewFragment.GetInstance(url, title, head);
            }
            transaction.replace(R.id.fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Only the first key-down of a held back key is handled, so holding the key does not
            // unwind several pages.
            if(event.getRepeatCount() == 0&&fragment!=null){
                //先隐藏加载视图
                if(fragment.getLoadingView() != null &&fragment.getLoadingView().getVisibility() == (View.VISIBLE)){
                    fragment.getLoadingView().setVisibility(View.GONE);
                    return  true;
                }
                //在退出webview的返回
                if(fragment.getWebView() != null && fragment.getWebView().canGoBack()){
                    fragment.getWebView().goBack();
                    return true;
                }
            }
            // When neither step consumed the key and there are no back-stack entries, handleBack
            // finishes the activity; super.onKeyDown still runs afterwards.
            if (fm.getBackStackEntryCount() == 0)
                handleBack();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * With back-stack entries it feeds a synthetic back key-down into onKeyDown. Otherwise it
     * finishes with the activity_back_in and activity_back_out transition.
     */
    public void handleBack() {
        if (fm.getBackStackEntryCount() > 0) {
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, -1));
        } else {
            finish();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }

}
