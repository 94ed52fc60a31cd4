/*
 * Exercises MainActivity's tab shell, the update overlay and the file download, push registration
 * and push-driven red dots, with BackendServer answering network calls and PushServer delivering
 * pushes. Each test gets a fresh AppHost and a logged-in user, starts Main through startMain, and
 * uses AppHost.idle or AppHost.waitFor so asynchronous work finishes before asserting. Tab checks
 * go through assertTab, which pairs the visible fragment's tag with the text in the shared title
 * view.
 */
package com.almenex.huatone.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almenex.common.AppConfig;
import com.almenex.common.DownloadService;
import com.almenex.huatone.AppHost;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.AboutActivity;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.fragment.FMWebViewTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.PushServer;
import stubs.backend.BackendServer;

/** Main shell, update, push registration and push badges, against the backend replacement and the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Context for intents and for shadow checks on started activities and bound services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void logIn() {
        host = new AppHost();
        AppHost.logIn();
    }

    /**
     * Visits each tab in turn, checks the web tab reload rule, then presses back twice. The first
     * back only warns by toast and leaves Main open; the second finishes Main and kills the
     * process, which Robolectric records rather than ending the test.
     */
    @Test
    public void tabsSwitchFragmentAndTitleBackTwiceExits() {
        MainActivity main = startMain();
        assertTab(main, "FMHome", R.string.tab_home_title);
        tap(main, R.id.act_main_work_rb_id);
        assertTab(main, "FMWork", R.string.tab_work_title);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("FMHome").isVisible());
        // re-tapping the current web tab reloads it once its last load is over 5 s old
        FMWebViewTab work = (FMWebViewTab) main.getSupportFragmentManager().findFragmentByTag("FMWork");
        // 6000 ms back is past the 5 s limit, so tapping the same tab again must reload it and
        // move lastLoadTime forward.
        long stale = System.currentTimeMillis() - 6000;
        ReflectionHelpers.setField(work, "lastLoadTime", stale);
        tap(main, R.id.act_main_work_rb_id);
        assertTrue(work.getLastLoadTime() > stale);
        tap(main, R.id.act_main_contacts_rb_id);
        assertTab(main, "FMContant", R.string.tab_contact_title);
        // The search view shows on the contacts tab and is hidden again on the profile tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_tab_webview_search_id).getVisibility());
        tap(main, R.id.act_main_profile_rb_id);
        assertTab(main, "FMProfile", R.string.tab_profile_title);
        assertFalse(((RadioButton) main.findViewById(R.id.act_main_contacts_rb_id)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.fm_tab_webview_search_id).getVisibility());

        // The same DOWN event is sent twice in a row, as two quick presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * With the backend reporting version 2.0, Main shows the update overlay; after it is ignored a
     * second Main must keep it hidden even once its check has answered. The About screen's check
     * then confirms into a WebView on the download page, and downloads started from that page must
     * end in an install intent for a file over 64 KB, with or without a content length.
     */
    @Test
    public void updateOverlayIgnoredStaysHiddenAboutDownloadsTheFile() {
        BackendServer.setLatestVersion("2.0");
        MainActivity main = startMain();
        View overlay = main.findViewById(R.id.updateDialogRL);
        assertTrue(AppHost.waitFor(() -> overlay.getVisibility() == View.VISIBLE));
        main.findViewById(R.id.ignoreTV).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        main.finish();
        host.run(0);
        View overlay2 = startMain().findViewById(R.id.updateDialogRL);
        // The condition never holds, so this always waits out the full 1500 ms.
        AppHost.waitFor(() -> false, 1500); // time for its update check to answer
        assertEquals(View.GONE, overlay2.getVisibility());

        // Kept as a controller so AboutActivity can be destroyed at the end to check the service
        // binding is released.
        ActivityController<AboutActivity> aboutScreen = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = aboutScreen.get();
        about.findViewById(R.id.about_check_version).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        WebView page = AppHost.find(about.findViewById(android.R.id.content), WebView.class, v -> true);
        assertEquals(AppConfig.BASE_URL + "web/download.html", shadowOf(page).getLastLoadedUrl());

        // the system's part: binding the download screen to the service
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.onStartCommand(null, 0, 1); // as the system restarts it after a kill
        // Robolectric hands this binder to any bindService for DownloadService, so the download
        // runs in the instance that just took the restart command.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        shadowOf(app).clearNextStartedActivities();
        // the page's link to the file is tapped
        shadowOf(page).getDownloadListener().onDownloadStart(AppConfig.BASE_URL + "app/huatone.apk", "", "",
                "application/vnd.android.package-archive", 0);
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 64 * 1024 is 65536 bytes; a larger file shows real content was downloaded.
        assertTrue(new File(install.getData().getPath()).length() > 64 * 1024);

        // from a server that sends no length, after the 10 s between taps
        BackendServer.setNoContentLength(true);
        // Zeroing lastClickTime on the fragment in android.R.id.content lets the second download
        // start pass the 10 s guard between taps.
        ReflectionHelpers.setField(about.getSupportFragmentManager().findFragmentById(android.R.id.content), "lastClickTime", 0L);
        shadowOf(page).getDownloadListener().onDownloadStart(AppConfig.BASE_URL + "app/huatone.apk", "", "",
                "application/vnd.android.package-archive", 0);
        assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // leaving the download screen lets go of the service
        aboutScreen.destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * Starting Main must deliver the push registration id for zhangsan to the backend and set the
     * push alias to zhangsan and the tags to dev and beijing.
     */
    @Test
    public void registrationIdReachesBackendAliasAndTagsSet() {
        startMain();
        AppHost.waitFor(() -> BackendServer.getPushRegistrationId("zhangsan") != null);
        assertEquals(JPushInterface.getRegistrationID(app), BackendServer.getPushRegistrationId("zhangsan"));
        assertEquals("zhangsan", PushServer.alias(app));
        assertEquals(new HashSet<>(Arrays.asList("dev", "beijing")), PushServer.tags(app));
    }

    /**
     * A push with VALUE 0 lights both home dots while the work tab stays current. After Main is
     * gone, opening a push with VALUE 2 starts a new Main on the profile tab with its bottom dot
     * lit.
     */
    @Test
    public void pushLightsHomeDotOpeningOnAFirstStartRoutesToItsTab() {
        MainActivity main = startMain();
        tap(main, R.id.act_main_work_rb_id);
        PushServer.notify(app, "华通", "您有新的待办", "{\"VALUE\":\"0\"}");
        AppHost.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeBottomRedDot).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeMsgRedDot).getVisibility());
        assertTab(main, "FMWork", R.string.tab_work_title);

        // with Main gone, a team notice is opened
        main.finish();
        host.run(0);
        // notify returns the id of the posted notification, and open acts on that same
        // notification.
        PushServer.open(app, PushServer.notify(app, "华通", "团队有新成员", "{\"VALUE\":\"2\"}"));
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity));
        main = (MainActivity) host.current();
        assertTab(main, "FMProfile", R.string.tab_profile_title);
        assertEquals(View.VISIBLE, main.findViewById(R.id.profleBottomRedDot).getVisibility());
    }

    private MainActivity startMain() {
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        AppHost.idle();
        return main;
    }

    /**
     * Idles after the click so the fragment switch completes before any check.
     */
    private static void tap(MainActivity main, int radioId) {
        main.findViewById(radioId).performClick();
        AppHost.idle();
    }

    /**
     * The tag also serves as the failure message; the title is read from the single title view
     * that every tab shares.
     */
    private static void assertTab(MainActivity main, String tag, int title) {
        assertTrue(tag, main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        assertEquals(main.getString(title), ((TextView) main.findViewById(R.id.fm_tab_webview_title_tv_id)).getText().toString());
    }
}
