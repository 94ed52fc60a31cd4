package com.almenex.huatone.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almenex.common.AppConfig;
import com.almenex.huatone.AppHost;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.WebViewActivity;
import com.almenex.imhz.activity.HTContactSelectActivity;
import com.almenex.util.AppUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.session.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Map;

/** Web pages, the ETone bridge and HuaXiaoMi; pages come from the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private String base;

    @Before
    public void logIn() {
        new AppHost();
        AppHost.logIn();
        base = AppConfig.BASE_URL;
    }

    @Test
    public void pageLoadsWithHeadersAndFollowsUrlRules() throws Exception {
        String page = base + "web/person.html";
        WebViewActivity activity = open(page);
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals("10001", web.getLastAdditionalHttpHeaders().get("user_id"));
        assertTrue(AppHost.get(page, web.getLastAdditionalHttpHeaders()).contains("个人中心"));

        // the title gets the screen width less the home, left action and action slots
        AppHost.idle();
        View bar = activity.findViewById(R.id.actionBar);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - bar.findViewById(R.id.btnHome_lay).getWidth()
                        - bar.findViewById(R.id.btnLeftAction_lay).getWidth() - bar.findViewById(R.id.btnAction_lay).getWidth(),
                bar.findViewById(R.id.title_lay).getLayoutParams().width);

        web.getWebViewClient().onPageStarted(webView(activity), page + "?App_IsShowHeader=FALSE&a=1", null);
        assertEquals(page + "?a=1", web.getLastLoadedUrl());
        assertEquals("10001", web.getLastAdditionalHttpHeaders().get("user_id"));

        // File pages reach no other origin; secure pages load no plain-HTTP parts
        WebSettings settings = webView(activity).getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());

        // A phone link opens the dialer; the user places the call
        web.getWebViewClient().shouldOverrideUrlLoading(webView(activity), "tel:10086");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        web.getWebViewClient().onPageStarted(webView(activity), "app://BackToNative", null);
        assertTrue(activity.isFinishing());

        // The member picker shows the error view; a tap reloads
        HTContactSelectActivity picker = Robolectric.buildActivity(HTContactSelectActivity.class,
                new Intent(AppHost.app(), HTContactSelectActivity.class).putExtra("url", base + "web/select-member.html")).setup().get();
        WebView pickerWeb = webView(picker);
        shadowOf(pickerWeb).getWebViewClient().onReceivedError(pickerWeb, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_FAILED", base + "web/select-member.html");
        View error = picker.findViewById(R.id.webviewError);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(1, shadowOf(pickerWeb).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("正在加载。。。", ((TextView) picker.findViewById(R.id.webViewTV)).getText().toString());

        // A reload asked for by an earlier page sends the headers again
        PreferenceUtils.setBooleanValue("webNeedReload", true);
        assertEquals("10001", shadowOf(webView(open(page))).getLastAdditionalHttpHeaders().get("user_id"));
    }

    @Test
    public void recreatedPageKeepsOneFragmentBackPopsTheStack() {
        // turned: a fresh page replaces the restored one, and back goes through its history
        ActivityController<WebViewActivity> turned = Robolectric.buildActivity(WebViewActivity.class,
                AppUtils.createWebViewIntent(AppHost.app(), base + "web/person.html", 1, null, -1)).setup().recreate();
        WebViewActivity activity = turned.get();
        assertEquals(1, activity.fm.getFragments().size());
        shadowOf(webView(activity)).getWebChromeClient().onProgressChanged(webView(activity), 100);
        shadowOf(webView(activity)).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());

        // with an entry on the back stack, back pops it
        activity.fm.beginTransaction().add(new Fragment(), "extra").addToBackStack(null).commit();
        activity.fm.executePendingTransactions();
        shadowOf(webView(activity)).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.fm.executePendingTransactions();
        assertEquals(0, activity.fm.getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bridgeCallsAsAPageMakesThem() throws Exception {
        WebViewActivity activity = open(base + "web/contact.html");
        ShadowWebView web = shadowOf(webView(activity));
        Object etone = web.getJavascriptInterface("ETone");

        call(etone, "getClientInfo", base + "api/user/GetUserInfo/");
        AppHost.idle();
        String js = web.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:getClientInfoSuccess("));
        Map<String, String> headers = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.length() - 1), Map.class);
        assertEquals("1", JSON.parseObject(AppHost.get(base + "api/user/GetUserInfo/?ADAccount=lisi", headers)).getString("errorCode"));

        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) AppHost.app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        call(etone, "startLocation");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.230416);
        fix.setLongitude(121.473701);
        fix.setAccuracy(5);
        assertTrue(AppHost.waitFor(() -> {
            // a GPS receiver reports a fix again and again
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            return web.getLastLoadedUrl().startsWith("javascript:updateLocationResult(");
        }));
        js = web.getLastLoadedUrl();
        JSONObject location = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
        // AMap answers in its map datum, a few hundred metres off the GPS fix
        assertEquals(31230416, location.getLongValue("Latitude"), 5000);
        assertEquals(121473701, location.getLongValue("Longitude"), 5000);

        call(etone, "showConfirmDialog", "提示", "确定提交？", "确定", "取消", "javascript:onSubmit()", "javascript:onCancel()");
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("javascript:onSubmit()", web.getLastLoadedUrl());

        call(etone, "setActionButton", "保存", "onSave()");
        AppHost.idle();
        tap(activity.findViewById(R.id.btnAction_lay));
        assertEquals("javascript:onSave()", web.getLastLoadedUrl());

        call(etone, "chatWithContact", "lisi");
        assertTrue(AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", chat.getStringExtra("account"));
    }

    @Test
    public void huaXiaoMiFinishReturnsFnToOpener() throws Exception {
        WebViewActivity opener = open(base + "web/home.html");
        call(shadowOf(webView(opener)).getJavascriptInterface("ETone"), "openHuaXiaoMi");
        AppHost.idle();
        Intent started = shadowOf(opener).getNextStartedActivityForResult().intent;
        WebViewActivity huaXiaoMi = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = webView(huaXiaoMi);
        assertEquals(base + "web/huaxiaomi.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "web/huaxiaomi.html");

        View manage = huaXiaoMi.findViewById(R.id.btnAction_lay);
        tap(manage);
        assertEquals("javascript:navClickManage()", shadowOf(web).getLastLoadedUrl());
        tap(manage);
        assertEquals("javascript:navClickFinish()", shadowOf(web).getLastLoadedUrl());

        huaXiaoMi.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(huaXiaoMi.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(huaXiaoMi).getResultCode());
        shadowOf(opener).receiveResult(started, shadowOf(huaXiaoMi).getResultCode(), shadowOf(huaXiaoMi).getResultIntent());
        assertEquals("javascript:navClickFinish()", shadowOf(webView(opener)).getLastLoadedUrl());
    }

    private WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, AppUtils.createWebViewIntent(AppHost.app(), url, 1, null, -1)).setup().get();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** As the WebView does: only @JavascriptInterface methods are visible to the page. */
    private static void call(Object bridge, String name, String... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, (Object[]) args);
                return;
            }
        }
        throw new AssertionError("ETone has no " + name);
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
