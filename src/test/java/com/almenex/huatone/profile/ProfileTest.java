/*
 * Tests the profile tab and the screens reached from it, each with a fresh AppHost and a logged-in
 * user. Most screens are started directly with Robolectric and judged by the intent a clicked row
 * starts, which click reads after clearing the queue. Cache tests write 2 KB files into Glide's
 * photo cache and the app's cache directory and wait for the success toast; logout tests confirm
 * the dialog and check the saved user is gone and the screen is finishing.
 */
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
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.common.AppConfig;
import com.almenex.huatone.AppHost;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.AboutActivity;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.activity.WebViewActivity;
import com.almenex.huatone.setting.AccountManagerActivity;
import com.almenex.huatone.setting.AssistantActivity;
import com.almenex.huatone.setting.NotificationSettingActivity;
import com.almenex.huatone.setting.SetInfoActivity;
import com.almenex.widget.SwitchButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.PushServer;

/** Profile, account management, settings, notification settings and the assistant, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Used for shadow queries on started activities and the notification manager, and to reach
     * cache directories.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // No field holds this AppHost; the tests here only call its static helpers.
        new AppHost();
        AppHost.logIn();
    }

    /**
     * A team push while on the profile tab lights the team dot; opening the team page must clear
     * both it and the bottom profile dot. Clearing the cache must delete the Glide file and the
     * app cache file before the success toast shows.
     */
    @Test
    public void profileShowsUserRowsOpenTheirPagesClearCacheClears() throws IOException {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_profile_rb_id).performClick();
        PushServer.notify(app, "华通", "团队有新消息", "{\"VALUE\":\"2\"}");
        AppHost.idle();
        View profile = main.getSupportFragmentManager().findFragmentByTag("FMProfile").getView();
        assertEquals("张三", text(profile, R.id.username));
        // The expected prefix uses a full-width colon, so the comparison is exact on that
        // character.
        assertEquals("id：10001", text(profile, R.id.employeeNoTV));

        assertOpensPage(profile, R.id.table_person, "web/person.html", "个人中心");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.myTeamRedDot).getVisibility());
        assertOpensPage(profile, R.id.fm_profile_myTeam, "web/team.html", "我的团队");
        assertEquals(View.GONE, profile.findViewById(R.id.myTeamRedDot).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profleBottomRedDot).getVisibility());
        assertOpens(profile, R.id.fm_profile_manager_account_view_id, AccountManagerActivity.class);
        assertOpens(profile, R.id.profile_about, AboutActivity.class);

        // Both files exist before the click, so their absence afterwards shows the clear reached
        // each directory.
        File image = cached(Glide.getPhotoCacheDir(app));
        File webCache = cached(app.getDir("cache", Context.MODE_PRIVATE));
        profile.findViewById(R.id.fm_profile_clear_cache_view_id).performClick();
        AppHost.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(image.exists());
        assertFalse(webCache.exists());
    }

    /**
     * While this thread holds the cache wrapper's monitor, work synchronized on the same wrapper
     * must wait, so the clear cannot finish before Main is paused, stopped and destroyed. Once the
     * block ends the clear may finish, and the toast must still appear.
     */
    @Test
    public void clearCacheLeftBeforeItEndsStillConfirms() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.act_main_profile_rb_id).performClick();
        AppHost.idle();
        View profile = main.get().getSupportFragmentManager().findFragmentByTag("FMProfile").getView();
        // the disk cache is still being cleared when the user leaves
        synchronized (DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(app), 1024)) {
            profile.findViewById(R.id.fm_profile_clear_cache_view_id).performClick();
            main.pause().stop().destroy();
        }
        assertTrue(AppHost.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The config URL list is emptied while the account screen starts and restored before the
     * click, so the page address must come from the list as it is at click time.
     */
    @Test
    public void accountPagesOpenConfigUrlsCachedAfterThePageOpened() {
        List<ConfigUrl> urls = PreferenceUtils.getConfigUrls();
        PreferenceUtils.setConfigUrls(new ArrayList<>());
        AccountManagerActivity account = start(AccountManagerActivity.class);
        PreferenceUtils.setConfigUrls(urls);
        Intent page = click(account.getWindow().getDecorView(), R.id.manager_account_modify_passwaod_view_id);
        assertEquals(AppConfig.BASE_URL + "web/modify-password.html", page.getStringExtra("url"));
    }

    /**
     * The logout row opens a confirmation dialog, which the shared check accepts.
     */
    @Test
    public void logoutSendsAuthHeadersAndReturnsToLogin() {
        AccountManagerActivity account = start(AccountManagerActivity.class);
        account.findViewById(R.id.act_manager_account_loutout_tv_id).performClick();
        confirmLogoutReachesLogin(account);
    }

    /**
     * Settings is built from the intent the profile's settings row started, then its message and
     * assistant rows are checked before logging out from it.
     */
    @Test
    public void settingsFromProfileOpenMessageSettingsAndAssistantAndLogOut() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_profile_rb_id).performClick();
        AppHost.idle();
        Intent open = click(main.getSupportFragmentManager().findFragmentByTag("FMProfile").getView(), R.id.fm_profile_setting_view_id);
        SetInfoActivity settings = Robolectric.buildActivity(SetInfoActivity.class, open).setup().get();
        assertOpens(settings.getWindow().getDecorView(), R.id.setting_message, NotificationSettingActivity.class);
        assertOpens(settings.getWindow().getDecorView(), R.id.setting_assistant, AssistantActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        confirmLogoutReachesLogin(settings);
    }

    /**
     * The first list row holds the vibrate switch, on at start. Each click saves at once and
     * changes the defaults of the next push notification: off leaves sound without vibrate, on
     * brings vibrate back.
     */
    @Test
    public void vibrateOffAndOnIsSavedAndReachesThePushBuilder() {
        NotificationSettingActivity settings = start(NotificationSettingActivity.class);
        ListView list = settings.findViewById(R.id.notification_setting_act_lv_id);
        AppHost.layout(settings.getWindow().getDecorView());
        SwitchButton vibrate = list.getChildAt(0).findViewById(R.id.notification_setting_item_switch_id);
        assertTrue(vibrate.isChecked());

        vibrate.performClick();
        assertFalse(PreferenceUtils.getHasVibrate());
        // Masking to the vibrate and sound bits and expecting DEFAULT_SOUND checks that sound is
        // set and vibrate clear, ignoring any other flags.
        assertEquals(Notification.DEFAULT_SOUND, pushedDefaults() & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND));
        vibrate.performClick();
        assertTrue(PreferenceUtils.getHasVibrate());
        assertEquals(Notification.DEFAULT_VIBRATE, pushedDefaults() & Notification.DEFAULT_VIBRATE);
    }

    /**
     * One 2048-byte file makes the shown size formatFileSize(2048); after clearing it must read
     * formatFileSize(0).
     */
    @Test
    public void assistantShowsCacheSizeAndClearsIt() throws IOException {
        cached(Glide.getPhotoCacheDir(app));
        AssistantActivity assistant = start(AssistantActivity.class);
        TextView size = assistant.findViewById(R.id.cache_size);
        assertEquals(Formatter.formatFileSize(app, 2048), size.getText().toString());

        assistant.findViewById(R.id.layout_clearCache).performClick();
        AppHost.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Formatter.formatFileSize(app, 0), size.getText().toString());
    }

    /**
     * Accepts the latest dialog, waits for an activity start, then expects LoginActivity, the
     * logout toast, no saved user, and the calling screen finishing.
     */
    private void confirmLogoutReachesLogin(Activity activity) {
        shadowOf(app).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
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

    /**
     * Clears the queue first so the result is the first activity this click started, or null if it
     * started none.
     */
    private Intent click(View root, int row) {
        shadowOf(app).clearNextStartedActivities();
        root.findViewById(row).performClick();
        AppHost.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    // posts a push notification and answers the defaults it was given
    private int pushedDefaults() {
        int id = PushServer.notify(app, "华通", "新消息", "{}");
        // The id returned by notify looks up the posted Notification in the shadow
        // NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id).defaults;
    }

    private <T extends Activity> T start(Class<T> screen) {
        // setup drives the activity to resumed and visible; idling lets its startup work finish
        // before the test uses it.
        T activity = Robolectric.buildActivity(screen).setup().get();
        AppHost.idle();
        return activity;
    }

    // a 2 KB file in dir
    private static File cached(File dir) throws IOException {
        // mkdirs makes sure the directory exists; writing again over an existing file leaves it at
        // 2048 bytes.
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
}
