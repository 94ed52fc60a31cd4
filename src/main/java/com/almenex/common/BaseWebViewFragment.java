/*
 * Hosts a WebView page inside a fragment and connects it to native features: dialogs for page
 * alerts, an image file chooser, an AMap location feed, team-member selection and NIM chat.
 * onCreateView reads public configuration fields set beforehand (URL, Head, Title,
 * isShowErrorTips, AllowZoom, callBackUrl), then configures the WebView, attaches the chrome
 * client, MyWebViewClient and the "ETone" script bridge, and loads the URL with header values.
 * Page lifecycle callbacks from MyWebViewClient drive the shared isLoading, hasError and pageUrl
 * state that the progress bar, error panel and isAppPage read. Native results are returned to the
 * page by loading "javascript:" URLs into the same WebView.
 */
package com.almenex.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.util.FileUtils;
import com.almenex.entity.RegistrationObj;
import com.almenex.entity.SelectTeamMemberResult;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.imhz.SessionHelper;
import com.almenex.imhz.activity.HTContactSelectActivity;
import com.almenex.imhz.model.HTTeamMember;
import com.almenex.okhttp.HttpManager;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.widget.ToastUtil;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 承载web页面的Fragment<br>
 * <br>
 * --|继承此Fragment实现你的需求|<br>
 * --|而不是改此类的实现方式|<br>
 */
public class BaseWebViewFragment extends BaseFragment implements View.OnClickListener, MyWebViewClient.MyWebViewClientListener {
    /**
     * Receives the URL passed to onPageStartWithCalbackUrl; when no listener is set, that URL is
     * dropped.
     */
    public static interface OnCallBackListener {
        public void onCallBack(String url);
    }

    /**
     * Read by initWebSetting during onCreateView, so it only takes effect when set before the view
     * is created.
     */
    protected boolean AllowZoom = false;
    /**
     * webView链接地址<br>
     * <br>
     * --|必填
     */
    public String URL = null;
    /**
     * 是否显示listtitle<br>
     * <br>
     * --|1 显示 0 不显示
     */
    public int Head = 1;
    /**
     * Not read anywhere in this class.
     */
    public int fragmentType = -1;
    /**
     * listtitle 标题
     */
    public String Title = null;

    /**
     * 显示系统标题栏<br>
     * <br>
     * --|标题栏默认是ActionBar
     */
    protected boolean isShowTitleBar = true;

    /**
     * 显示Flash
     */
    protected boolean isShowFlash;

    /**
     * 是否显示错误提示<br>
     * <br>
     * --|默认显示false
     */
    public boolean isShowErrorTips = false;

    /**
     * True between onPageStart and onPageFinish; the retry click uses it to decide whether
     * stopLoading is needed before reload.
     */
    private boolean isLoading = false;
    /**
     * 判断网页是否有错误<br>
     */
    protected boolean hasError = false;
    /**
     * When equal to 1, the retry click leaves the progress bar hidden.
     */
    protected int loadingAnimEnable;

    /**
     * Copied into MyWebViewClient when the view is created, so later changes do not reach an
     * existing client.
     */
    protected String callBackUrl;
    protected OnCallBackListener listener;
    public WebView webView;

    protected ProgressBar loadingProgressBar;

    protected RelativeLayout webviewError;
    /**
     * 是否显示底部ActionBar buttom
     */
    protected boolean isShowBottomBar = false;
    protected boolean isAddTeamMember = false;
    boolean isHaveVedio;
    /**
     * Headers sent with the initial load and with the reload that onStart can trigger;
     * onCreateView fills it, adding auth headers when a user is logged in.
     */
    protected Map<String, String> hearderMap;


    /**
     * Pending chooser callback for API 21 and above; stays set until a FILECHOOSER_RESULTCODE
     * result is delivered, then is cleared.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Single-Uri chooser callback; onActivityResult prefers mUploadCallbackAboveL whenever both
     * are set.
     */
    ValueCallback mUploadMessage;

    protected DownloadListener downloadListener;
    private TextView webViewTV;
    /**
     * Request codes shared by onActivityResult and getIMAccid; REQUEST_GetIMAccidForContactChat
     * evaluates to 4.
     */
    public final static int REQUESTCODE_OPEN_PAGE = 1;
    private static final int FILECHOOSER_RESULTCODE = 2;
    static final int REQUEST_GetIMAccid = 3;
    static final int REQUEST_GetIMAccidForContactChat = REQUEST_GetIMAccid + 1;

    public AMapLocationClient mLocationClient = null;
    /**
     * Receives fixes started by initLocation; a fix with error code 0 is forwarded to getLocation,
     * and any other code is only logged in debug builds.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    getLocation(amapLocation);
                } else {
                    if (AppUtils.debugEnabled) {
                        //定位失败
                        String errorMsg = String.format("AmapError{%s}{%s}", amapLocation.getErrorCode(), amapLocation.getErrorInfo());
                        Log.i("amap", errorMsg);
                    }
                }
            }
        }


    };
    /**
     * Filled by initUrl from stored config entries; "" when no entry supplies a value.
     */
    String selectAddTeamMemberUrl;
    String huaXiaoMiUrl;
    String contactDetailUrl;

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OPEN_PAGE result with RESULT_OK runs the returned "fn" extra as script in the page
        // and returns; any other OPEN_PAGE outcome falls through, but it cannot match the file
        // chooser code below.
        super.onActivityResult(requestCode, resultCode, data);
        if ((null != data) && (requestCode == REQUESTCODE_OPEN_PAGE)) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String fn = data.getStringExtra("fn");
                    webView.loadUrl("javascript:" + fn);
                    return;
            }
        }
        // Delivers the picked file to whichever chooser callback is pending; on cancel or missing
        // data the callback receives null, which still completes the page's request.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null || mUploadCallbackAboveL != null) {
                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }

                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    // Clearing the callback after delivery stops a later result from being sent to
                    // a request that has already finished.
                    mUploadMessage = null;
                }
            }
        }
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores calls that do not come from a pending chooser request.
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multi-select results arrive as ClipData, giving one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, this single-element array replaces
                // the ClipData array, so the page receives only that Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback receives null when the user cancels or no data returns.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    public WebView getWebView() {
        return webView;
    }

    public ProgressBar getLoadingView() {
        return loadingProgressBar;
    }

    public void clearWebCache() {
        if (webView != null && activity != null) {
            // WebView methods must run on the UI thread, so clearCache is posted there, while the
            // database and directory deletes below run on the calling thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.clearCache(true);
                }
            });
        }
        // These deletes are not guarded by the webView check, so they run even before a view
        // exists.
        clearWebCacheDatabase();
        clearWebCacheDir();
    }

    private void clearWebCacheDatabase() {
        if (activity != null) {
            activity.deleteDatabase("WebView.db");
            activity.deleteDatabase("WebViewCache.db");
        }
    }

    private void clearWebCacheDir() {
        Context mContext = getContext();
        if (mContext != null)
            FileUtils.deleteRecursively(mContext.getCacheDir());
        // appCaceDir is assigned only in initWebSetting, so before the view is created only the
        // context cache directory is removed; delete errors here are ignored.
        if (!CommonUtils.isTextBlank(appCaceDir)) {
            try {
                FileUtils.deleteRecursively(new File(appCaceDir));
            } catch (Exception e) {
            }
        }
    }

    private void startLoadProgressAnim() {
        // Spins the bar around its own centre, one full turn every 2000 ms, repeating until
        // stopLoadProgressAnim clears it.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setDuration(2000);
        loadingProgressBar.startAnimation(rotateAnim);
    }

    private void stopLoadProgressAnim(View actionBarLogoView) {
        loadingProgressBar.clearAnimation();
    }

    /**
     * file 页面不允许跨域访问
     */
    public void enableCrossDomain() {
        // The setter is called through reflection on API 16 and above; any reflection failure is
        // printed and not rethrown, leaving the WebView's default setting in place.
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    final void showDailogMsg(String message) {
        // The host activity must be a BaseActivity, because of this cast; dialogs are skipped once
        // the fragment is detached or the activity is destroyed.
        if (activity == null || isDetached() || ((BaseActivity) activity).isDestroyedCompatible())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
        // Consuming every key, including back, together with setCancelable(false), means only the
        // button can close the dialog.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.i("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                return true;
            }
        });
        builder.setCancelable(false);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    final void showConfirmDailog(String title, String message, String okTxt, String cancelTxt, String okUrl, String cancelUrl) {
        if (activity == null || isDetached() || ((BaseActivity) activity).isDestroyedCompatible())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // Each button loads its URL into the page when it is non-null; a null URL only closes the
        // dialog.
        builder.setTitle(title).setMessage(message).setPositiveButton(okTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okUrl != null)
                    webView.loadUrl(okUrl);
            }
        }).setNegativeButton(cancelTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelUrl != null)
                    webView.loadUrl(cancelUrl);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.i("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                return true;
            }
        });
        builder.setCancelable(false);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass inflates the layout into the view field that the lookups below depend on.
        super.onCreateView(inflater, container, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webview);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        // Head must be set before the view is created: 1 shows the action bar, and any other value
        // hides it.
        actionBar.setVisibility(Head == 1 ? View.VISIBLE : View.GONE);
        // The error panel and its text are looked up only when tips are enabled; every later use
        // is guarded by the same flag.
        if (isShowErrorTips) {
            webviewError = (RelativeLayout) view.findViewById(R.id.webviewError);
            webViewTV = (TextView) view.findViewById(R.id.webViewTV);
            webviewError.setOnClickListener(this);
        }
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.horizontal_progress_native);

        webView.setVisibility(View.VISIBLE);
        // With isHaveVedio set just above, the hardware layer below is applied on every creation,
        // replacing the NONE layer chosen for Flash.
        isHaveVedio = true;
        if (isShowFlash && Build.VERSION.SDK_INT >= 11)
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        if (isHaveVedio)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("webgress", newProgress + " ");
                super.onProgressChanged(view, newProgress);
                // At 100 percent, onPageFinish hides the bar; lower values only advance it.
                if (newProgress == 100) {
                    onPageFinish();
                } else
                    loadingProgressBar.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Keeps the callback so onActivityResultAboveL can answer it; returning true tells
                // the WebView the request is handled and the callback will be invoked later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    mUploadCallbackAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (AppUtils.debugEnabled)
                    Log.d("webTitle", "onReceivedTitle:" + title + "  > " + view);
                if ((title.equals("跳转到APP") || title.startsWith("http://")) && getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if (AppUtils.debugEnabled)
                    Log.d("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                boolean d = super.onJsAlert(view, url, message, result);
                Log.i("onJsAlert", "view:" + view + " url:" + url + " message:" + message + " result:" + result);
                // Alerts from this fragment's WebView become a native dialog, and the JsResult is
                // confirmed at once so page script continues without waiting; alerts from other
                // views keep the default handling.
                if (view == webView) {
                    showDailogMsg(message);
                    result.confirm();
                    d = true;
                }
                return d;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Confirms keep the default WebView handling; only logging is added.
                boolean d = super.onJsConfirm(view, url, message, result);
                Log.i("onJsConfirm", "view:" + view + " url:" + url + " message:" + message + " result:" + result);
                return d;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
                    if (AppUtils.debugEnabled)
                        Log.i("imtest", "startLocation----------------------000000000");
                // Grants location to every origin; passing false for retain means the grant is not
                // remembered and is requested again next time.
                if (callback != null)
                    callback.invoke(origin, true, false);

            }
        });

        initWebSetting(webView);
        initWebViewClient(webView);
        // A subclass can set downloadListener before the view is created; otherwise downloads go
        // to MyWebDownLoadListener.
        webView.setDownloadListener(downloadListener == null ? new MyWebDownLoadListener() : downloadListener);
        if (AppUtils.debugEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // When no user is logged in, or the auth call yields null, the map falls back to a single
        // source=app header.
        if (AppUtils.isLoggedIn())
            hearderMap = AppUtils.addAuthHeaders(URL, hearderMap);
        if (hearderMap == null) {
            hearderMap = new HashMap<>();
            hearderMap.put("source", "app");
        }
        enableCrossDomain();
        // Normalising a null URL keeps loadUrl and pageUrl from receiving null.
        if (URL == null)
            URL = "";
        pageUrl = URL;
        webView.loadUrl(URL, hearderMap);
        return view;

    }

    @Override
    public void onStart() {
        // A stored member left by addTMember on another page closes every page except the
        // add-member page, unwinding back to it.
        String addTId = PreferenceUtils.getStringValue("addTeamMember", null);
        if (!isAddTeamMember && !TextUtils.isEmpty(addTId)) {//已有待添加的成员数据且当前页不是添加成员页，直接关闭
            getActivity().finish();
        }
        // A one-shot reload flag: it is cleared before reloading, so the reload happens once per
        // setting.
        if (PreferenceUtils.getBooleanValue("webNeedReload", false)) {
            PreferenceUtils.setBooleanValue("webNeedReload", false);
            webView.loadUrl(URL, hearderMap);
        }
        super.onStart();
    }

    @SuppressLint("WrongConstant")
    public void onPageReceivedError(int errorCode, String description, String failingUrl) {
        // hasError remains true until the next onPageStart, so onPageFinish keeps the error panel
        // visible for the failed load.
        loadingProgressBar.setVisibility(View.GONE);
        hasError = true;
        if (isShowErrorTips) {
            webViewTV.setText("没有获取到数据，点击重试！");
            webviewError.setVisibility(View.VISIBLE);
        }
        if (AppUtils.debugEnabled)
            showDailogMsg("错误 failingUrl" + failingUrl + " \n errorCode=" + errorCode + " \n description=" + description);
    }

    @Override
    public void onPageStart(String url) {
        // Records the page being loaded; isAppPage reads this value.
        pageUrl = url;
        isLoading = true;
        hasError = false;
    }

    @Override
    public void setHaveVedio() {
        isHaveVedio = true;
        // Video playback needs the hardware layer, and reload applies it to the current page.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.reload();
    }

    @SuppressLint("WrongConstant")
    public void onPageFinish() {
        isLoading = false;
        // Head and Title are applied again after every load; Title replaces the action bar text
        // only when it is non-empty.
        if (Head == 0)
            actionBar.setVisibility(View.GONE);
        else {
            actionBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(Title))
                actionBar.setTitle(Title);
        }
        if (isShowErrorTips) {
            if (hasError)
                webviewError.setVisibility(View.VISIBLE);
            else
                webviewError.setVisibility(View.GONE);
        }
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStartWithCalbackUrl(String url) {
        if (listener != null)
            listener.onCallBack(url);
    }

    @Override
    public void onKeyDown() {
        // Synthesises a back key press and routes it through the two-argument onKeyDown.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, -1));
    }

    private String appCaceDir;
    /**
     * Volatile so a read from a thread other than the UI thread sees the latest URL written by
     * onPageStart.
     */
    volatile String pageUrl;

    /**
     * 初始化webView配置<br>
     * --|有特殊需求的自己重新覆写
     */
    @SuppressLint("WrongConstant")
    protected void initWebSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Called from onCreateView before the first load, so the user agent and settings apply to
        // the initial request.
        webSettings.setUserAgentString(AppUtils.buildUserAgent(activity));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // All three zoom settings follow AllowZoom, so pinch zoom and the on-screen controls are
        // enabled or disabled together.
        webSettings.setBuiltInZoomControls(AllowZoom);
        webSettings.setDisplayZoomControls(AllowZoom);
        webSettings.setSupportZoom(AllowZoom);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // A fixed 100 percent text zoom stops the system font-size setting from rescaling page
        // text.
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDomStorageEnabled(true);
        //缓存、本地存储
        webSettings.setAppCacheEnabled(true);
        // A private "cache" directory in app storage; it holds the app cache and the geolocation
        // database, and clearWebCacheDir deletes it.
        appCaceDir = activity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCaceDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024*1024*8 = 8388608 bytes, or 8 MiB, for the app cache.
        webSettings.setAppCacheMaxSize(1024*1024*8);

        //定位信息
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(appCaceDir);

    }

    @SuppressLint("JavascriptInterface")
    protected void initWebViewClient(WebView forWebView) {
        // The bridge is attached to the webView field while the client goes on the parameter;
        // onCreateView passes the field, so both reach the same view.
        webView.addJavascriptInterface(getEtoneObject(), "ETone");
        MyWebViewClient myWebViewClient = new MyWebViewClient(activity, forWebView, actionBar, this);
        // callBackUrl is handed to the client here, so it must be set before onCreateView.
        myWebViewClient.setCallBackUrl(callBackUrl);

        forWebView.setWebViewClient(myWebViewClient);
    }

    private boolean isLiftCommunity(String url, String liftHost) {
        boolean result = false;
        // A null or empty list matches nothing.
        if (liftHost == null || liftHost.equals(""))
            return false;

        String[] hosts = liftHost.split("\\|");
        for (String str : hosts)
            if (url.toLowerCase().indexOf(str) > -1) {
                result = true;
                break;
            }
        return result;
    }

    @Override
    public void onDestroyView() {
        // Destroys the location client and clears the field so a later initLocation builds a new
        // one.
        DialogMaker.dismissProgressDialog();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Retry: any load in progress is stopped, the page is reloaded and the error panel is
        // hidden until the next result.
        if (v.getId() == R.id.webviewError) {
            if (isLoading) {
                webView.stopLoading();
                isLoading = false;
            }
            webView.reload();
            isLoading = true;
            webViewTV.setText("正在加载。。。");
            if (loadingAnimEnable != 1)
                loadingProgressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            webviewError.setVisibility(View.GONE);
        }

    }

    /**
     * Script text run by the action-bar buttons below; prefixing "javascript:" makes loadUrl
     * evaluate it in the current page.
     */
    String webActionFuncName = null;

    String webLeftActionFuncName = null;
    View.OnClickListener webActionBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webView.loadUrl("javascript:" + webActionFuncName);
        }
    };
    View.OnClickListener webLeftActionBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webView.loadUrl("javascript:" + webLeftActionFuncName);
        }
    };

    private class MyWebDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to an ACTION_VIEW activity; when no app can handle the URL,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    final void initUrl() {
        // Entries with empty values are skipped; IDs 16, 15 and 18 fill contactDetailUrl,
        // huaXiaoMiUrl and selectAddTeamMemberUrl, and a later entry with the same ID overwrites
        // an earlier one.
        List<ConfigUrl> urlLsit = PreferenceUtils.getConfigUrls();
        if (!CommonUtils.isCollectionEmpty(urlLsit)) {
            for (ConfigUrl url : urlLsit) {
                if (TextUtils.isEmpty(url.ConfigValue)) {
                    continue;
                }
                if (url.ID == 16) {
                    contactDetailUrl = url.ConfigValue;
                }
                if (url.ID == 15) {
                    huaXiaoMiUrl = url.ConfigValue;
                }
                if (url.ID == 18) {
                    selectAddTeamMemberUrl = url.ConfigValue;
                }
            }
        }
        // URLs never supplied are set to "" so callers do not get null.
        if (contactDetailUrl == null) {
            contactDetailUrl = "";
        }
        if (huaXiaoMiUrl == null) {
            huaXiaoMiUrl = "";
        }
        if (selectAddTeamMemberUrl == null) {
            selectAddTeamMemberUrl = "";
        }
    }

    final void requestError(String msg) {
        // A blank message falls back to a generic failure text.
        String message = CommonUtils.isTextBlank(msg) ? "操作失败！" : msg;
        ToastUtil.show(getActivity(), message);
    }

    public void onResume() {
        super.onResume();
        // Page start and end reports both use Title, so it should match across onResume and
        // onPause.
        TalkingDataUtils.TDonPageStart(activity, Title);
        webView.onResume();
    }

    public void onPause() {
        // Location updates stop while the fragment is paused and are not restarted here;
        // initLocation must be called again.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            if (AppUtils.debugEnabled)
                Log.i("imtest", "onPause  关闭定位");
            mLocationClient.stopLocation();
        }
        super.onPause();
        TalkingDataUtils.TDonPageEnd(activity, Title);
        webView.onPause();
    }

    final void initLocation() {
        //声明AMapLocationClient类对象
        if (mLocationClient == null) {
            // The client is built once and reused; later calls only restart it.
            mLocationClient = new AMapLocationClient(activity);
            //声明AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(mLocationListener);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Requests a fix every 5000 ms, with a 20000 ms HTTP timeout.
            mLocationOption.setInterval(5000);
            mLocationOption.setHttpTimeOut(20000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        if (AppUtils.debugEnabled)
            Log.i("imtest", "开启 定位");

        mLocationClient.startLocation();
    }

    final void getLocation(AMapLocation poi) {
        double lon = poi.getLongitude();
        double lat = poi.getLatitude();
        String address = poi.getStreet();
        // Continuous updates stop after the first fix whose coordinates are both non-zero; a zero
        // fix is still sent to the page.
        if (mLocationClient != null && lon != 0 && lat != 0)
            mLocationClient.stopLocation();
        RegistrationObj registrationObj = new RegistrationObj();
        registrationObj.address = address;
        // Coordinates are scaled to millionths of a degree and truncated to long; for example 30.5
        // becomes 30500000.
        registrationObj.Longitude = new Double(lon * 1e6).longValue();
        registrationObj.Latitude = new Double(lat * 1e6).longValue();
        String jsonString = JSON.toJSONString(registrationObj);
        if (AppUtils.debugEnabled) {
            Log.i("imtest", "javascript:updateLocationResult(" + jsonString + ")");
        }
        // Posting through webView runs the script call on the view's UI thread, as WebView calls
        // require.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:updateLocationResult(" + jsonString + ")");
            }
        });
    }

    /**
     * 添加群成员，或保存待添加成员后关闭页面
     */
    final void addTMember(HTTeamMember user) {
        Activity activity = getActivity();
        if (activity == null)
            return;

        // Inside the contact-select activity the member is added directly; on any other host it is
        // stored as JSON and the page closes, and onStart in the other pages then closes them
        // until the add-member page is reached.
        if (isAddTeamMember && activity instanceof HTContactSelectActivity) {
            HTContactSelectActivity tmactivity = (HTContactSelectActivity) activity;
            tmactivity.addTeamMember(user);

        } else {
            PreferenceUtils.setStringValue("addTeamMember", JSON.toJSONString(user));
            activity.finish();
        }

    }

    /**
     * 从联系人页面进入单聊
     */
    final void contactChat(User user) {
        final ArrayList<String> list = new ArrayList<>(1);
        list.add(user.accid);
        // The chat opens in every callback outcome, so a failed user-info fetch does not prevent
        // it; the activity check skips it once the fragment is detached.
        NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> users) {
                if (activity != null)
                    SessionHelper.startP2PSession(activity, list.get(0));
            }

            @Override
            public void onFailed(int code) {
                if (activity != null)
                    SessionHelper.startP2PSession(activity, list.get(0));
            }

            @Override
            public void onException(Throwable exception) {
                if (activity != null)
                    SessionHelper.startP2PSession(activity, list.get(0));
            }
        });

    }

    /**
     * 按AD账号查询IM账号，再添加成员或进入聊天
     */
    final void getIMAccid(final int requestCode, String adAccount) {
        // An empty account shows the generic error toast and sends no request.
        if (TextUtils.isEmpty(adAccount)) {
            requestError(null);
            return;
        }
        Map<String, String> hearders = AppUtils.addAuthHeaders("api/user/GetUserInfo/", null);
        // requestCode travels as the request id and returns as tag, which decides below whether
        // the member is added or a chat is opened.
        HttpManager.download().setRequestId(requestCode).url("api/user/GetUserInfo/").headers(hearders)
                .addParams("ADAccount", adAccount).build().execute(new BaseHttpCallback<SelectTeamMemberResult>() {
            @Override
            public void onResponse(SelectTeamMemberResult response, int tag) {
                if (response == null) {
                    ToastUtil.show(getActivity(), "操作失败!");
                    return;
                }
                // An errorCode of "1001" restarts MainActivity with the quit flag set and stops
                // further handling.
                if ("1001".equals(response.errorCode)) {
                    MainActivity.startWithQuitFlag(BaseWebViewFragment.this.getActivity(), true);
                    return;
                }
                if (response.result == null) {
                    requestError(null);
                    return;
                }
                User user = response.result;
                HTTeamMember tmObj = user == null || CommonUtils.isTextBlank(user.accid) ? null : new HTTeamMember(user.accid, null);
                if (user == null || CommonUtils.isTextBlank(user.accid)) {
                    requestError(null);
                    return;
                }
                // REQUEST_GetIMAccid adds the member; any other tag, such as
                // REQUEST_GetIMAccidForContactChat, opens a chat.
                if (tag == REQUEST_GetIMAccid)
                    addTMember(tmObj);
                else
                    contactChat(user);
            }


            @Override
            public void onError(Call call, Exception e, int tag) {
                requestError(e == null ? null : e.getMessage());
            }
        }, SelectTeamMemberResult.class);

    }

    private Object getEtoneObject() {
        // A new bridge bound to this fragment is created for each initWebViewClient call.
        return new EToneBridge(this);
    }

    /**
     * 只有本应用的页面（服务器地址下的页面、本地首页包）可以调用 ETone
     */
    final boolean isAppPage() {
        String url = pageUrl == null ? "" : pageUrl.toLowerCase();
        return url.startsWith(AppConfig.BASE_URL.toLowerCase()) || url.startsWith("file:");
    }

}
