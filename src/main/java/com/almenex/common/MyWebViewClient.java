/*
 * Handles WebView page events for a host screen. It forwards start, finish and error events to an
 * optional listener, keeps an optional action bar in step with the URL, sends tel: links to the
 * dialer and cancels pages with SSL errors. onPageStarted checks each URL in order: the
 * back-to-native URL closes the page, APP_IsShowHeader=false is stripped and the page reloaded
 * with auth headers, and a callBackUrl match is stopped and reported. The single-argument
 * constructor leaves webView, actionBar and the listener null, so the steps needing them are
 * skipped.
 */
package com.almenex.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almenex.huatone.R;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MyWebViewClient extends WebViewClient {
    private int jtappTargetId = -1;

    private final String TAG = MyWebViewClient.class.getSimpleName();
    private WebView webView;
    Context context;
    private ActionBar actionBar;
    MyWebViewClientListener myWebViewClientListener;
    private long startLoadTime;
    private int currentStatisticsType;
    /**
     * Prefix matched case-insensitively against each starting URL; null turns the callback check
     * off.
     */
    private String callBackUrl;
    /**
     * Built by addRequestHeader; onPageStarted uses its own local map of the same name.
     */
    private Map<String, String> hearderMap;


    public interface MyWebViewClientListener {
        public void onPageStart(String url);

        public void onPageFinish();

        public void onPageReceivedError(int resultCode, String description, String failingUrl);

        public void onKeyDown();

        public void onPageStartWithCalbackUrl(String Url);

        public void setHaveVedio();
    }

    public MyWebViewClient(Context context, WebView webView,
                           ActionBar actionBar, MyWebViewClientListener myWebViewClientListener) {
        this.context = context;
        this.webView = webView;
        this.actionBar = actionBar;
        this.myWebViewClientListener = myWebViewClientListener;
    }

    /**
     * Only the context is set, so tel: links and finishPage still work, but the listener, action
     * bar and reload steps are skipped.
     */
    public MyWebViewClient(Context context) {
        this.context = context;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
        // 则返回true,否则返回false使用当前WebView加载，这里可以做很多处理，如果我们要加入参数隐私数据都可以借此方法加入
        if (url != null && url.toLowerCase().indexOf("yunxuetang") != -1
                && myWebViewClientListener != null) {
            myWebViewClientListener.setHaveVedio();
        }
        if (actionBar != null) {
            AppUtils.applyNavigationVisibility(actionBar, url);
        }
        boolean result = false;
        // tel: links open the dialer with ACTION_DIAL, which shows the number without calling.
        // Returning true keeps the WebView from loading the link, even when no dialer started.
        if (url != null && url.toLowerCase().startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "dial " + url + ": " + e);
            }
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Stopping the load and clearing the view removes the failed page's content before the
        // listener is told.
        view.stopLoading();
        view.clearView();
        if (myWebViewClientListener != null) {
            myWebViewClientListener.onPageReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        handler.cancel();// 证书有误时不继续加载
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (myWebViewClientListener != null) {
            myWebViewClientListener.onPageStart(url);
        }

        // Runs before the other checks, so the back-to-native URL closes the page whatever else it
        // matches.
        FinishWebView(url);

        if (AppUtils.debugEnabled) {
            Log.i("wx", ">>onPageStarted>>Url>>" + url);
        }

        Map<String, String> hearderMap = null;
        if (!CommonUtils.isTextEmpty(url) && url.toLowerCase().contains("APP_IsShowHeader=false".toLowerCase())) {
            url = url.replaceAll("(?i)[?&]APP_IsShowHeader=false$|(?<=[?&])APP_IsShowHeader=false&", "");
            hearderMap = AppUtils.addAuthHeaders(url, null);
        }

        // Reloading needs the client's own WebView; without one, the rewritten URL goes on to the
        // callback and default checks.
        if (webView != null && hearderMap != null) {
            webView.stopLoading();
            webView.loadUrl(url, hearderMap);
        } else if (callBackUrl != null && url.toLowerCase().startsWith(callBackUrl.toLowerCase())) {
            view.stopLoading();
            if (myWebViewClientListener != null) {
                myWebViewClientListener.onPageStartWithCalbackUrl(url);
            }
        } else {
            // The base callback runs only when the URL decodes to non-empty text; a decode error
            // leaves urlName empty and skips it.
            String urlName = "";
            try {
                urlName = URLDecoder.decode(url);
            } catch (Exception e) {
            }
            if (!CommonUtils.isTextEmpty(urlName)) {
                super.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (actionBar != null) {
            // The action bar takes the title the loaded document reports.
            actionBar.setTitle(view.getTitle());
        }

        if (myWebViewClientListener != null) {
            myWebViewClientListener.onPageFinish();
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据uri启动外部程序， 解析不能错误属于以下两种情况： Intent.parseUri(...)内部出现异常
     * startActivity(intent)里面的intent不是任何一个TargetApplications，抛出:Exception
     */
    private boolean startExtApp(String uri, String pkgName) {
        // Returns true only when pkgName is non-empty, the intent: URI parses and an activity
        // starts; pkgName is used only for that check and for logging.
        boolean result = true;
        if (CommonUtils.isTextEmpty(pkgName) == false) {
            Intent intent;
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.i("zhs", "bad uri " + uri + ": " + e.getMessage());
                return false;
            }
            // Adding CATEGORY_BROWSABLE and clearing the component makes the intent resolve
            // through browsable intent filters, not a component named in the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            try {
                context.startActivity(intent);
                Log.i("zhs", "started ext app :" + pkgName);
            } catch (Exception e) {
                Log.i("zhs", "exception detail" + e.getMessage().toString());
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public void FinishWebView(String url) {
        if (url.toLowerCase().equals("APP://BackToNative".toLowerCase())) {
            finishPage();
        }
    }

    /**
     * Requires context to be an Activity. On the UI thread, if fragments are on the back stack,
     * the listener handles one back step through onKeyDown; otherwise the activity finishes with a
     * right-in, left-out transition.
     */
    public void finishPage() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (((Activity) context).getFragmentManager()
                        .getBackStackEntryCount() > 0) {
                    if (myWebViewClientListener != null) {
                        myWebViewClientListener.onKeyDown();
                    }
                } else {
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(
                            R.anim.activity_right_in,
                            R.anim.activity_left_out);
                }
            }
        });
    }

    /**
     * When logged in, AppUtils adds auth headers to the existing hearderMap; otherwise the map is
     * replaced by one holding only source=app. The URL is then loaded with those headers if the
     * client has a WebView.
     */
    private void addRequestHeader(String Url) {
        if (AppUtils.isLoggedIn()) {
            hearderMap = AppUtils.addAuthHeaders(Url, hearderMap);
        } else {
            hearderMap = new HashMap<String, String>();
            hearderMap.put("source", "app");
        }
        if (webView != null) {
            webView.loadUrl(Url, hearderMap);
        }
    }
}
