package com.almenex.huatone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.almenex.common.AppConfig;
import com.almenex.imhz.LoginHelper;
import com.almenex.util.AppUtils;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start command: the backend replacement, starting the
 * activities the app asks for, the user's answer to permission requests, and the main looper.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Every activity intent the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();

    /** A fresh backend for the app, which FreshApplication started as a new process. */
    public AppHost() {
        AppConfig.BASE_URL = BackendServer.start();
        AppConfig.DOWNLOAD_URL = AppConfig.BASE_URL + "web/download.html";
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What a login leaves behind: the user the backend answers for zhangsan, stored as LoginCallback does. */
    public static User storedLogin() {
        User user = JSON.parseObject(api("api/User/Login/", "?LoginName=zhangsan&Habit=zs123456")).getObject("result", User.class);
        PreferenceUtils.setIsLogin(true);
        PreferenceUtils.setUser(JSON.toJSONString(user));
        // a later start builds its headers from the stored user
        AppUtils.clearHeadObject();
        return user;
    }

    /** For a screen started directly: the stored login, and what Splash then does: config URLs, headers, IM login. */
    public static void logIn() {
        User user = storedLogin();
        PreferenceUtils.setConfigUrls(JSON.parseObject(api("api/GlobalConfig/PotalAddress/", ""))
                .getJSONArray("result").toJavaList(ConfigUrl.class));
        AppUtils.updateUserInfo(user);
        LoginHelper.login(user.accid, user.token, null);
        idle();
    }

    private static String api(String path, String query) {
        return get(AppConfig.BASE_URL + path + query, AppUtils.addAuthHeaders(path, null));
    }

    /** The body of the answer to a GET of url with these headers. */
    public static String get(String url, Map<String, String> headers) {
        Request request = new Request.Builder().url(url).headers(Headers.of(headers)).build();
        try {
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The content intent of the IM notification now posted. */
    public static Intent imNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification("nim", 0).contentIntent).getSavedIntent();
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public Activity start(Intent intent) {
        started.add(intent);
        if (intent.getComponent() == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                // the permission dialog is answered in answerPermissions
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()))
                    System.out.println("no activity here for " + intent);
                return null;
            }
            intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (current() != null) {
            stop(controllers.get(controllers.size() - 1));
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            answerPermissions(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // The user allows what the screen asks for: the system's dialog pauses the screen, which
    // hears the answer before it resumes.
    private static void answerPermissions(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            controller.pause();
            shadowOf(app()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            controller.resume();
        }
    }

    /** Runs the app until cond holds, starting the activities it asks for; as waitFor. */
    public boolean runUntil(BooleanSupplier cond) {
        return waitFor(() -> {
            step();
            return cond.getAsBoolean();
        });
    }

    /** Runs the main looper until cond holds, or 20 s of real time pass; its clock goes 100 ms a step. */
    public static boolean waitFor(BooleanSupplier cond) {
        return waitFor(cond, 20000);
    }

    /** As waitFor, for at most this much real time. */
    public static boolean waitFor(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (cond.getAsBoolean()) {
                return true;
            }
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /** Runs what is due on the main looper in the next second of the app's time. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the app for this much of its time. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        step();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean topGone = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing()) {
                topGone |= c == controllers.get(controllers.size() - 1);
                stop(c);
                c.destroy();
                controllers.remove(c);
                stopped.remove(c.get());
            }
        }
        if (topGone && !controllers.isEmpty() && stopped.remove(current())) {
            controllers.get(controllers.size() - 1).restart().resume();
        }
    }

    private void stop(ActivityController<? extends Activity> c) {
        if (stopped.add(c.get())) {
            c.pause().stop();
        }
    }

    /** The activity on top, or null. */
    public Activity current() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** The open dialog, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The screen's name and its visible text, then the open dialog's and the last toast. */
    public String screen() {
        Activity a = current();
        StringBuilder sb = new StringBuilder("screen: ").append(a == null ? "none" : a.getClass().getSimpleName()).append('\n');
        if (a != null) {
            text(a.getWindow().getDecorView(), sb);
        }
        if (dialog() != null) {
            sb.append("dialog:\n");
            text(dialog().getWindow().getDecorView(), sb);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        text(v, sb);
        return sb.toString();
    }

    private static void text(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getTransformationMethod() == null ? t.getText()
                    : t.getTransformationMethod().getTransformation(t.getText(), t);
            if (s.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                s = "[" + ((EditText) v).getHint() + "]";
            }
            if (s.length() > 0) {
                sb.append("  ").append(s).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps the visible view showing this text under root. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in\n" + text(root));
        }
        v.performClick();
    }

    /** Lays the view out on a 720x1280 screen, as the window would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** The first view of this type under view, shown or not, that passes test; or null. */
    public static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
