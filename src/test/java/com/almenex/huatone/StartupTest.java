package com.almenex.huatone;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.almenex.common.AppConfig;
import com.almenex.huatone.activity.AboutActivity;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.activity.SplashActivity;
import com.almenex.util.FileUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nimlib.sdk.ImServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.stream.Stream;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private static final String NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @Test
    public void coldStartUnpacksHomeFetchesConfigThenLoginOrWithStoredLoginMain() {
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof LoginActivity));
        assertTrue(new File(FileUtils.oldDir + "index.html").exists());
        assertEquals(18, PreferenceUtils.getConfigUrls().size());
        // the newer home package (config ID 20) is downloaded for the next start
        assertTrue(host.runUntil(() -> PreferenceUtils.getBooleanValue(PreferenceUtils.KeyIsUnZip, false)));
        assertEquals("2", PreferenceUtils.getStringValue(PreferenceUtils.KeyHomeDownloadVersion, ""));

        AppHost.storedLogin();
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity));
        assertEquals("zhangsan", ImServer.currentAccount());
        assertFalse(PreferenceUtils.getBooleanValue(PreferenceUtils.KeyIsUnZip, true));
    }

    @Test
    public void failedConfigShowsRetryDialog() {
        BackendServer.setConfigFailing(true);
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null));
        assertTrue(host.screen().contains("初始化失败，请检查网络并重试！"));
        BackendServer.setConfigFailing(false);
        AppHost.click(AppHost.dialog().getWindow().getDecorView(), "确定");
        assertTrue(host.runUntil(() -> host.current() instanceof LoginActivity));
    }

    // on a first start
    @Test
    public void notificationAndP2pIntentsReachMainWithTheirExtras() {
        AppHost.logIn();
        // an IM notification for two sessions: Main, no chat
        ImServer.deliver("lisi", null, MsgTypeEnum.text, "你好", null);
        ImServer.deliver("wangwu", null, MsgTypeEnum.text, "开会", null);
        assertNull(tap(AppHost.imNotification()).getSerializableExtra(NOTIFY_CONTENT));

        // P2P: Main once, with the intent forwarded
        Intent p2p = tap(new Intent(AppHost.app(), SplashActivity.class).putExtra("EXTRA_JUMP_P2P", true)
                .putExtra("data", new Intent().putExtra("account", "lisi")));
        assertEquals("lisi", ((Intent) p2p.getParcelableExtra("data")).getStringExtra("account"));

        // an opened push notice, as the push receiver hands it on: Main once, with its value
        Intent push = tap(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(AppHost.app(), SplashActivity.class)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"VALUE\":\"2\"}"));
        assertEquals("{\"VALUE\":\"2\"}", push.getStringExtra("jpushHtValueType"));
    }

    // Opens Splash as a notification tap does; returns the one Main it starts.
    private Intent tap(Intent intent) {
        int before = host.started.size();
        host.start(intent);
        assertTrue(host.runUntil(() -> mains(before).count() > 0));
        host.run(500);
        assertEquals(1, mains(before).count());
        return mains(before).findFirst().get();
    }

    private Stream<Intent> mains(int from) {
        return host.started.subList(from, host.started.size()).stream()
                .filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    @Test
    public void forcedUpdateOpensTheDownloadPageForcedLogoutLeadsToLogin() {
        BackendServer.forceNextError("api/GlobalConfig/PotalAddress/", "1002", "请升级到最新版本");
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null));
        assertTrue(host.screen().contains("请升级到最新版本"));
        AppHost.click(AppHost.dialog().getWindow().getDecorView(), "确定");
        host.run(100);
        WebView page = AppHost.find(host.current().findViewById(android.R.id.content), WebView.class, v -> true);
        assertEquals(AppConfig.DOWNLOAD_URL, shadowOf(page).getLastLoadedUrl());

        BackendServer.forceNextError("api/GlobalConfig/PotalAddress/", "1001", "登录已失效");
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof LoginActivity));

        // About's check: the forced update's dialog alone
        AppHost.storedLogin();
        View check = host.start(new Intent(AppHost.app(), AboutActivity.class)).findViewById(R.id.about_check_version);
        BackendServer.forceNextError("api/User/InspectUpdate/", "1002", "请升级到最新版本");
        int toasts = ShadowToast.shownToastCount();
        check.performClick();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null && host.screen().contains("请升级到最新版本")));
        assertEquals(toasts, ShadowToast.shownToastCount());

        BackendServer.forceNextError("api/User/InspectUpdate/", "1001", "登录已失效");
        check.performClick();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null && host.screen().contains("登录已失效")));
        assertFalse(PreferenceUtils.isLogin());
        int before = host.started.size();
        AppHost.click(AppHost.dialog().getWindow().getDecorView(), "确定");
        assertTrue(host.runUntil(() -> host.started.size() > before && host.current() instanceof LoginActivity));
    }
}
