package com.almenex.huatone;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.almenex.common.BaseActivity;
import com.almenex.common.WebViewFragment;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.activity.SplashActivity;
import com.almenex.util.FileUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nimlib.sdk.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private static final String NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    // J1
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

    // J1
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

    // J2
    @Test
    public void notificationAndP2pIntentsReachMainWithTheirExtras() {
        AppHost.storedLogin();
        // the home package a previous run unpacked
        FileUtils.copyAssetZip(AppHost.app(), "HToneHome.zip");
        FileUtils.unzip(FileUtils.defaultDir + "HToneHome.zip", FileUtils.oldDir);
        PreferenceUtils.setStringValue(PreferenceUtils.KeyHomeCacheDefVersion, "26");
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity));

        String uuid = ImServer.deliver("lisi", null, MsgTypeEnum.text, "你好", null);
        IMMessage message = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(uuid)).get(0);
        Intent main = tap(new Intent().putExtra(NOTIFY_CONTENT, new ArrayList<>(Collections.singletonList(message))));
        assertEquals(uuid, ((IMMessage) main.getSerializableExtra(NOTIFY_CONTENT)).getUuid());

        // an empty list opens Main plainly
        assertNull(tap(new Intent().putExtra(NOTIFY_CONTENT, new ArrayList<IMMessage>())).getSerializableExtra(NOTIFY_CONTENT));

        // P2P: Main once, with the intent forwarded
        Intent p2p = tap(new Intent().putExtra("EXTRA_JUMP_P2P", true).putExtra("data", new Intent().putExtra("account", "lisi")));
        assertEquals("lisi", ((Intent) p2p.getParcelableExtra("data")).getStringExtra("account"));
    }

    // Opens Splash with these extras as a notification tap does; returns the one Main it starts.
    private Intent tap(Intent extras) {
        int before = host.started.size();
        host.start(extras.setClass(AppHost.app(), SplashActivity.class));
        host.run(500);
        Intent main = null;
        for (Intent i : host.started.subList(before + 1, host.started.size())) {
            if (MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                assertNull("Main started twice", main);
                main = i;
            }
        }
        assertTrue(main != null);
        return main;
    }

    // J22
    @Test
    public void forcedUpdateDialogAndForcedLogout() {
        BackendServer.forceNextError("api/GlobalConfig/PotalAddress/", "1002", "请升级到最新版本");
        host.launch();
        assertTrue(host.runUntil(() -> AppHost.dialog() != null));
        assertTrue(host.screen().contains("请升级到最新版本"));
        AppHost.click(AppHost.dialog().getWindow().getDecorView(), "确定");
        host.run(100);
        assertTrue(((AppCompatActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof WebViewFragment);

        BackendServer.forceNextError("api/GlobalConfig/PotalAddress/", "1001", "登录已失效");
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof LoginActivity));

        AppHost.storedLogin();
        ((BaseActivity) host.current()).alertLoginOut(null);
        assertFalse(PreferenceUtils.isLogin());
        assertTrue(host.screen().contains("您的账号在其他地方登录，您被踢下线了"));
        int before = host.started.size();
        AppHost.click(AppHost.dialog().getWindow().getDecorView(), "确定");
        assertTrue(host.runUntil(() -> host.started.size() > before && host.current() instanceof LoginActivity));
    }
}
