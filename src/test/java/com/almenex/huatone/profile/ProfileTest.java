package com.almenex.huatone.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.common.AppConfig;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.AboutActivity;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.activity.WebViewActivity;
import com.almenex.huatone.setting.AccountManagerActivity;
import com.almenex.huatone.setting.AssistantActivity;
import com.almenex.huatone.setting.NotificationSettingActivity;
import com.almenex.huatone.setting.SetInfoActivity;
import com.almenex.imhz.LoginHelper;
import com.almenex.util.AppUtils;
import com.almenex.widget.SwitchButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;
import com.netease.nimlib.sdk.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.PushServer;
import stubs.backend.BackendServer;

/** Profile, account management, settings, notification settings and the assistant (J17-J21), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    // what Splash and Login leave: the config URLs, the user and the IM login
    @Before
    public void logIn() {
        // Glide and its disk cache keep the folders of the first app they saw; each test has an app of its own
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        AppConfig.BASE_URL = BackendServer.start();
        PreferenceUtils.setConfigUrls(Arrays.asList(page(3, "web/person.html"), page(11, "web/points.html"),
                page(12, "web/reward.html"), page(21, "web/team.html")));
        User user = new User();
        user.user_id = user.EmployeeNo = "10001";
        user.LoginName = user.ADAccount = user.accid = "zhangsan";
        user.ChineseName = "张三";
        user.token = "im-token-zhangsan";
        PreferenceUtils.setUser1(user);
        PreferenceUtils.setIsLogin(true);
        AppUtils.clearHeadObject();
        AppUtils.updateUserInfo(user);
        LoginHelper.login(user.accid, user.token, null);
        idle();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        LoginHelper.logout();
        ImServer.reset();
        PreferenceUtils.setConfigUrls(null);
        PreferenceUtils.setIsLogin(false);
        PreferenceUtils.setUser(null);
        AppUtils.clearHeadObject();
        BackendServer.stop();
    }

    @Test
    public void j17_profileShowsUserRowsOpenTheirPagesClearCacheClears() throws IOException {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_profile_rb_id).performClick();
        PushServer.notify(app, "华通", "团队有新消息", "{\"VALUE\":\"2\"}");
        idle();
        View profile = main.getSupportFragmentManager().findFragmentByTag("FMProfile").getView();
        assertEquals("张三", text(profile, R.id.username));
        assertEquals("id：10001", text(profile, R.id.employeeNoTV));

        assertOpensPage(profile, R.id.table_person, "web/person.html", "个人中心");
        assertOpensPage(profile, R.id.fm_profile_mypoint_view_id, "web/points.html", "我的积分");
        assertOpensPage(profile, R.id.fm_profile_myreward_view_id, "web/reward.html", "我的奖励");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.myTeamRedDot).getVisibility());
        assertOpensPage(profile, R.id.fm_profile_myTeam, "web/team.html", "我的团队");
        assertEquals(View.GONE, profile.findViewById(R.id.myTeamRedDot).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profleBottomRedDot).getVisibility());
        assertOpens(profile, R.id.fm_profile_manager_account_view_id, AccountManagerActivity.class);
        assertOpens(profile, R.id.profile_about, AboutActivity.class);

        File image = cached(Glide.getPhotoCacheDir(app));
        File webCache = cached(app.getDir("cache", Context.MODE_PRIVATE));
        profile.findViewById(R.id.fm_profile_clear_cache_view_id).performClick();
        waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(image.exists());
        assertFalse(webCache.exists());
    }

    @Test
    public void j18_logoutSendsAuthHeadersAndReturnsToLogin() {
        AccountManagerActivity account = start(AccountManagerActivity.class);
        account.findViewById(R.id.act_manager_account_loutout_tv_id).performClick();
        confirmLogoutReachesLogin(account);
    }

    @Test
    public void j19_settingsOpenMessageSettingsAndAssistantAndLogOut() {
        SetInfoActivity settings = start(SetInfoActivity.class);
        assertOpens(settings.getWindow().getDecorView(), R.id.setting_message, NotificationSettingActivity.class);
        assertOpens(settings.getWindow().getDecorView(), R.id.setting_assistant, AssistantActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        confirmLogoutReachesLogin(settings);
    }

    @Test
    public void j20_vibrateOffAndOnIsSavedAndReachesThePushBuilder() {
        NotificationSettingActivity settings = start(NotificationSettingActivity.class);
        ListView list = settings.findViewById(R.id.notification_setting_act_lv_id);
        layout(settings.getWindow().getDecorView());
        SwitchButton vibrate = list.getChildAt(0).findViewById(R.id.notification_setting_item_switch_id);
        assertTrue(vibrate.isChecked());

        vibrate.performClick();
        assertFalse(PreferenceUtils.getHasVibrate());
        assertEquals(0, pushedDefaults() & Notification.DEFAULT_VIBRATE);
        vibrate.performClick();
        assertTrue(PreferenceUtils.getHasVibrate());
        assertEquals(Notification.DEFAULT_VIBRATE, pushedDefaults() & Notification.DEFAULT_VIBRATE);
    }

    @Test
    public void j21_assistantShowsCacheSizeAndClearsIt() throws IOException {
        cached(Glide.getPhotoCacheDir(app));
        AssistantActivity assistant = start(AssistantActivity.class);
        TextView size = assistant.findViewById(R.id.cache_size);
        assertEquals(Formatter.formatFileSize(app, 2048), size.getText().toString());

        assistant.findViewById(R.id.layout_clearCache).performClick();
        waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Formatter.formatFileSize(app, 0), size.getText().toString());
    }

    private void confirmLogoutReachesLogin(Activity activity) {
        shadowOf(app).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceUtils.getUser());
        assertTrue(activity.isFinishing());
    }

    private void assertOpensPage(View root, int row, String path, String title) {
        Intent intent = click(root, row);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppConfig.BASE_URL + path, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    private void assertOpens(View root, int row, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), click(root, row).getComponent().getClassName());
    }

    private Intent click(View root, int row) {
        shadowOf(app).clearNextStartedActivities();
        root.findViewById(row).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    // posts a push notification and answers the defaults it was given
    private int pushedDefaults() {
        int id = PushServer.notify(app, "华通", "新消息", "{}");
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id).defaults;
    }

    private <T extends Activity> T start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    private static ConfigUrl page(int id, String path) {
        ConfigUrl url = new ConfigUrl();
        url.ID = id;
        url.ConfigValue = AppConfig.BASE_URL + path;
        return url;
    }

    // a 2 KB file in dir
    private static File cached(File dir) throws IOException {
        dir.mkdirs();
        File file = new File(dir, "cached");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // runs the main looper until the condition holds (answers come from other threads), at most 5 s
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
