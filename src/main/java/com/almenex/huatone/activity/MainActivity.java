/*
 * Runs the app's main tabbed screen. Five radio-group tabs are each backed by a fragment that is
 * created the first time its tab is chosen and afterwards only shown or hidden inside one
 * container. onCreate decides whether a home page cached on disk can be used, loads tab URLs from
 * stored config, adds the chat fragment, selects the first tab, and then dispatches any launch
 * intent (IM notification, push payload, quit or chat-jump extras). Lifecycle callbacks keep the
 * IM client's chatting account and a static foreground flag in step, refetch config after a long
 * stop, and register for unread-count changes once IM sync is observed. Network replies and UI
 * events go to separate listener and callback classes built with this activity, which call back
 * into its package-visible methods.
 */
package com.almenex.huatone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almenex.UI.LoginListener;
import com.almenex.common.BaseActivity;
import com.almenex.common.Constants;
import com.almenex.common.MyApplication;
import com.almenex.entity.CheckVersionResult;
import com.almenex.entity.ConfigResult;
import com.almenex.entity.HomeCacheVersionResult;
import com.almenex.entity.SelectTeamMemberResult;
import com.almenex.huatone.R;
import com.almenex.huatone.fragment.FMProfile;
import com.almenex.huatone.fragment.FMSessionList;
import com.almenex.huatone.fragment.FMWebViewTab;
import com.almenex.imhz.LoginHelper;
import com.almenex.imhz.SessionHelper;
import com.almenex.imhz.config.UserPreferences;
import com.almenex.imhz.reminder.ReminderItem;
import com.almenex.imhz.reminder.ReminderManager;
import com.almenex.imhz.reminder.ReminderSettings;
import com.almenex.okhttp.HttpManager;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.util.FileUtils;
import com.almenex.util.PermissionHelper;
import com.almenex.widget.CustomDialog;
import com.almenex.widget.NestRadioGroup;
import com.almenex.widget.ToastUtil;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;

public class MainActivity extends BaseActivity implements LoginListener, ReminderManager.UnreadNumChangedCallback {
    /**
     * Tag for the LogUtil line written in observeSyncCompletion.
     */
    private static final String logTag = MainActivity.class.getSimpleName();
    private NestRadioGroup tabGroup;
    /**
     * The home, work and contact tabs all use FMWebViewTab; each stays null until its tab is first
     * shown, so every use checks for null.
     */
    FMWebViewTab homeTab, workTab, contactTab;
    private FMSessionList chatFragment;
    private FMProfile profileFragment;
    RelativeLayout updateDialogLayout;
    private String homeUrl;
    /**
     * Filled by loadConfigUrls; once it has run, homeUrl falls back to the local index.html path
     * and the work, contact, search and message URLs fall back to an empty string rather than
     * null.
     */
    String contactUrl, updateUrl, workUrl,
            searchUrl, messageUrl, extraUrl, latestVersion;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * True until the first selectTab call, so the first selection updates the header even though
     * currentTabType already equals TAB_HOME.
     */
    private boolean firstSelection = true;
    private final String assetZipUrl = "file:///android_asset/HToneHome.zip";
    private final int permissionRequestCode = 100;
    private final int tabHomeId = 1, tabWorkId = 2;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
     */
    private long lastBackPressTime;
    /**
     * Limits automatic IM login from showChatTab to one attempt per 5000 ms.
     */
    private long lastLoginAttempt;
    View progressView;
    private DropFake unreadDropFake;
    private TextView ignoreView, closeView, updateDownloadView, createTeamView, titleView;
    private ImageView calendarButton, searchButton;
    private TextView unreadBadgeView;
    private View homeMsgRedDot, homeBottomRedDot, profileBottomRedDot;
    private RelativeLayout messageLayout;
    /**
     * Static, so it outlives an instance; onCreate resets it to TAB_HOME. It drives which
     * fragments are hidden, the header layout, the tab type given to new web tabs, and the
     * chatting account.
     */
    static int currentTabType = Constants.TAB_HOME;
    /**
     * Guards observeSyncCompletion so it registers its observer once. onLoginSuccess sets it back
     * to true to register again, and onDestroy unregisters the unread callback only when it is
     * false.
     */
    private boolean syncPending = true;
    public boolean profileBadgeShown = false;
    /**
     * hasCachedHome is set by preloadHomeCache when the stored user holds cached first-tab data,
     * and the first showHomeTab clears it again; cacheLoadPending is set in onCreate when the
     * cached path is taken.
     */
    boolean hasCachedHome = false, cacheLoadPending = false;
    /**
     * Turned off in onCreate when index.html is missing or storage permission is absent; it
     * chooses between the local file and the configured URL for the home tab.
     */
    private boolean homeCacheEnabled = true;
    private final int pageHome = 1, pageWork = 2, pageChat = 3;
    /**
     * Receives the delayed messages posted by onCreate and showHomeTab; onDestroy removes all
     * pending ones and sets the field to null.
     */
    Handler handler = new MainHandler(this);
    private DropCover dropCover;
    /**
     * Registered in onCreate for the push-notification broadcast action and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver pushReceiver = new NotificationReceiver(this);
    /**
     * The whole list is requested at startup, while onCreate itself checks only the two storage
     * entries.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private final int sessionTypeP2P = 1, sessionTypeTeam = 2, sessionTypeOther = 3;

    /**
     * Set in onStop; onStart refetches config only when more than 30000 ms have passed since then.
     * Before the first stop it is 0, so the gap always counts as long.
     */
    private long lastStopTime = 0;
    /**
     * True only between onResume and onPause.
     */
    public static boolean isForeground = false;
    /**
     * Maps a push tab type ("0" for home, "2" for profile) to the ids of notifications that
     * arrived in the background, so hiding that tab's badge can clear them from the tray.
     */
    private HashMap<String, ArrayList<Integer>> unreadNotificationIds = new HashMap<>();

    /**
     * 基本权限管理
     */
    private void requestPermissions() {
        // The request result comes back through onRequestPermissionsResult using the same
        // permissionRequestCode, 100.
        MPermission.printMPermissionResult(true, this, requiredPermissions);
        MPermission.with(this)
                .setRequestCode(permissionRequestCode)
                .permissions(requiredPermissions)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to MPermission, which issued the request under permissionRequestCode.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Copies every extra of the given intent onto a new intent that targets this activity; a null
     * intent starts it with no extras.
     */
    public static void startWithExtras(Context context, Intent intent) {
        // A null context falls back to the application instance, which needs NEW_TASK. CLEAR_TOP
        // with SINGLE_TOP reuses a running MainActivity, which then receives the extras in onNewIntent.
        if (context == null) {
            context = MyApplication.getInstance();
        }
        Intent mainIntent = new Intent();
        if (AppUtils.testMode) {
            Log.i("imtest", "什么情况 context = " + context + "  extras=" + intent);
        }
        mainIntent.setClass(context, MainActivity.class);
        // From any non-Activity context, such as a service or a receiver, the flags are CLEAR_TOP
        // | SINGLE_TOP | NEW_TASK; from an Activity the NEW_TASK bit is 0.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | (context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));

        if (intent != null) {
            mainIntent.putExtras(intent);
        }
        context.startActivity(mainIntent);
    }

    /**
     * handleLaunchIntent tests only whether the "appQuit" key exists, so either boolean value sent
     * here leads to logoutToLogin.
     */
    public static void startWithQuitFlag(Context context, boolean isQuit) {
        Intent extras = new Intent();
        extras.putExtra("appQuit", isQuit);
        startWithExtras(context, extras);
    }

    /**
     * Finishing after the login screen starts keeps back navigation from returning to this screen.
     */
    private void logoutToLogin() {
        LoginHelper.logout();
        LoginActivity.start(MainActivity.this);
        finish();
    }

    /**
     * Only a non-blank registration ID is stored on the user, persisted, uploaded by POST, and
     * followed by the alias and tag calls; with a blank ID nothing is sent, and a null user does
     * nothing at all.
     */
    private void registerJPush(User user) {
        if (user != null) {
            String registrationId = JPushInterface.getRegistrationID(this);
            if (!CommonUtils.isTextBlank(registrationId)) {
                user.JPushUserID = registrationId;
                PreferenceUtils.setUser1(user);
                AppUtils.updateUserInfo(user);

                // The request body is the whole user object serialized to JSON, including the new
                // JPushUserID.
                HttpManager.post().setRequestId(1).url("api/User/UpdateJPush/")
                        .headers(AppUtils.addAuthHeaders("api/User/UpdateJPush/", null))
                        .content(JSON.toJSONString(user))
                        .contentType(MediaType.parse("application/json"))
                        .build()
                        .setCallback(new JpushUpdateCallback(this));

                if (!TextUtils.isEmpty(user.JPushAlias)) {
                    JPushInterface.setAlias(this, user.JPushAlias, new AliasResultCallback(this));
                }
                if (!TextUtils.isEmpty(user.JPushTag)) {
                    // Splitting on commas and putting the parts in a set removes duplicates:
                    // "a,b,a" becomes {a, b}. Spaces are not trimmed, so "a, b" gives "a" and "
                    // b".
                    String[] tags = user.JPushTag.split(",");
                    JPushInterface.setTags(this, new HashSet<String>(Arrays.asList(tags)), new TagResultCallback(this));
                }
            }
            if (AppUtils.testMode) {
                Log.i("imtest", "极光REGISTRATION_ID_1  id=" + "REGISTRATION_ID_2  " + registrationId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 更新activity的intent，这样，之后调用getIntent得到的就是新的intent
        setIntent(intent);
        // Runs the same dispatch as at creation, so a push or quit intent delivered to the running
        // instance is acted on.
        handleLaunchIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts at true and is set back to false below when the cache can't be used, so the
        // stored flag reflects this launch.
        PreferenceUtils.setBooleanValue("homeCacheEnable", true);
        currentTabType = Constants.TAB_HOME;
        // The runtime request is asynchronous, so the storage check below sees the state from
        // before this request. On a first launch with no grant yet, the cache stays off for the
        // whole session.
        requestPermissions();
        registerJPush(PreferenceUtils.getUser());
        boolean permissionOK = true;
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionHelper p = new PermissionHelper(this);
            if (!p.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !p.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionOK = false;
            }
        }
        // The cache counts as usable only if index.html exists in FileUtils.oldDir and, from API
        // 23 on, both storage permissions are granted.
        File f = new File(FileUtils.oldDir + "index.html");
        if (!f.exists() || !permissionOK) {
            homeCacheEnabled = false;
            PreferenceUtils.setBooleanValue("homeCacheEnable", false);
        }
        // Must run before loadConfigUrls, which reads homeCacheEnabled, and before the home tab is
        // shown, which reads hasCachedHome.
        preloadHomeCache();
        // initViews sets fragmentManager and the header views that showChatTab and the tab methods
        // use, so it must come first.
        initViews();
        loadConfigUrls();
        // Adds the chat fragment before any other tab so it exists from the start; this call may
        // also start the automatic IM login.
        showChatTab();

        // With cached home data, the follow-up work goes to ShowViewRunnable, posted to the tab
        // group's message queue, and to a handler message delayed by 3000 ms.
        if (hasCachedHome) {
            cacheLoadPending = true;
            tabGroup.post(new ShowViewRunnable(this));
            handler.sendEmptyMessageDelayed(2, 3000);

        } else {
            // Toggles the radio button at child index 0 of the tab group.
            checkTabButton(0);
        }
        // After the views and the first tab, so that a push can switch to its own tab.
        handleLaunchIntent();
        observeSyncCompletion();

        // Without a token, a non-cancelable notice is shown and the update check is skipped.
        if (!AppUtils.hasToken()) { // 未登录
            CustomDialog.showWithoutCancel(this, "提示", getString(R.string.nim_status_unlogin1), new NoOpDialogListener(this)).show();
        } else
            checkAppUpdate();
        AppUtils.mainActivityCreated = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huatone.jpush.NOTIFICATION_RECEIVED_ACTION");
        registerReceiver(pushReceiver, intentFilter);
    }

    /**
     * Does nothing when the cache is disabled or no user is stored. Otherwise the SaveDataRunnable
     * thread starts whether or not cached data was found, and hasCachedHome is set only when
     * firstTabPageData or othermodel is non-empty.
     */
    final void preloadHomeCache() {
        if (homeCacheEnabled) {
            User user = PreferenceUtils.getUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.firstTabPageData) || !TextUtils.isEmpty(user.othermodel)) {
                    hasCachedHome = true;
                }

                new Thread(new SaveDataRunnable(this, user)).start();
            }
        }
    }

    /**
     * Called from onCreate, onResume and onLoginSuccess. Without a token, syncPending stays true
     * so a later call can still register. If sync has already finished, the no-disturb setup is
     * applied at once; otherwise the result is left to SyncCompletedObserver.
     */
    private void observeSyncCompletion() {
        if (AppUtils.hasToken() && syncPending) {
            syncPending = false;
            boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new SyncCompletedObserver(this));
            LogUtil.i(logTag, "sync completed = " + syncCompleted);
            if (syncCompleted) {
                applyPushNoDisturb(UserPreferences.getStatusConfig());
            }
        }
    }

    /**
     * Registers for unread-count changes and sets up the drop manager, then copies the locally
     * stored no-disturb window to the push service only when the service has no config yet and the
     * toggle is on. A config that already exists is never overwritten.
     */
    void applyPushNoDisturb(StatusBarNotificationConfig config) {
        registerUnreadCallback(true);
        initDropManager();
        // 同步状态同步推送免打扰的配置
        if (!NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist()) {
            if (config.downTimeToggle) {
                NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(config.downTimeToggle, config.downTimeBegin, config.downTimeEnd);
            }
        }
        // activityCreated guards against reloading a fragment whose view isn't ready yet.
        if (chatFragment != null && chatFragment.activityCreated) {
            chatFragment.reloadIfEmpty();
        }
    }

    /**
     * Needs a stored user with a non-blank ADAccount; that account is put on the shared header
     * object before the request so later requests carry it too.
     */
    private void fetchUserInfo() {
        User user = PreferenceUtils.getUser();
        if (user != null && !CommonUtils.isTextBlank(user.ADAccount)) {
            AppUtils.getHeadObject().setADAccount(user.ADAccount);

            HttpManager.get().setRequestId(3).url("api/user/GetUserInfo/")
                    .headers(AppUtils.addAuthHeaders("api/user/GetUserInfo/", null))
                    .addParam("ADAccount", user.ADAccount)
                    .build()
                    .enqueue(new UserInfoCallback(this), SelectTeamMemberResult.class);
        }
    }

    /**
     * The given configUrl is handed to HomeCacheCallback together with the version reply.
     */
    void checkHomeCacheVersion(ConfigUrl configUrl) {
        HttpManager.get().setRequestId(2).url("api/user/IsDownLoad/")
                .headers(AppUtils.addAuthHeaders("api/user/IsDownLoad/", null))
                .build()
                .enqueue(new HomeCacheCallback(this, configUrl), HomeCacheVersionResult.class);
    }

    private void fetchPortalAddress() {
        HttpManager.get().setRequestId(1).url("api/GlobalConfig/PotalAddress/")
                .headers(AppUtils.addAuthHeaders("api/GlobalConfig/PotalAddress/", null))
                .build()
                .enqueue(new ConfigUrlCallback(this), ConfigResult.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: stopped at t and started at t+10 s with homeRefresh0 set, nothing is fetched
        // and the flag stays set; a start after t+30 s fetches and then clears the flag.
        boolean refresh = PreferenceUtils.getBooleanValue("homeRefresh0", false);
        if (refresh && System.currentTimeMillis() - lastStopTime > 30000) {
            fetchPortalAddress();
            fetchUserInfo();
            PreferenceUtils.setBooleanValue("homeRefresh0", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries sync observation in case there was no token at creation, and sets the chatting
        // account to "all" only while the chat tab is current.
        observeSyncCompletion();
        if (AppUtils.hasToken()) {
            updateChattingAccount(false);
        }
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppUtils.hasToken()) {
            // Passing true clears the chatting account while the screen is not resumed, whatever
            // tab is current.
            updateChattingAccount(true);
        }
        isForeground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        lastStopTime = System.currentTimeMillis();
    }

    /**
     * Reads the tab type from the VALUE field of the JSON string in "jpushHtValueType". A
     * notification id is recorded only for a background broadcast that carries an id. Type "0"
     * lights the home badges and "2" the profile badge; a foreground push also checks that tab's
     * button. Example: VALUE "2", background, id 17 gives unreadNotificationIds["2"] = [17] and a
     * profile dot, with no tab switch.
     */
    void handlePushIntent(Intent extras) {
        if (extras != null) {
            String valueType = extras.getStringExtra("jpushHtValueType");
            boolean backgroud = extras.getBooleanExtra("jpushBroadcastHtValueType", false);
            String tabType = "";
            if (!TextUtils.isEmpty(valueType)) {
                JSONObject valueJSON = JSON.parseObject(valueType);
                tabType = valueJSON.getString("VALUE");
            }

            int id = extras.getIntExtra("jpushBroadcastHtNotificationId", -1);
            // An id of -1 means the extra was absent, so nothing is recorded.
            if (!TextUtils.isEmpty(tabType) && backgroud && id != -1) {
                ArrayList<Integer> ids = unreadNotificationIds.get(tabType);
                if (ids == null) {
                    ids = new ArrayList<>();
                }
                ids.add(id);
                unreadNotificationIds.put(tabType, ids);
            }
            Log.i("imtest", "极光通知来咯  type= " + tabType);
            if ("0".equals(tabType)) {
                setHomeBadgeVisible(true);
                if (!backgroud) {
                    ((RadioButton) findViewById(R.id.act_main_home_rb_id)).setChecked(true);
                }

            } else if ("2".equals(tabType)) {
                setProfileBadgeVisible(true);
                // Kept public so other code can tell the profile badge was raised by a push.
                profileBadgeShown = true;
                if (!backgroud) {
                    ((RadioButton) findViewById(R.id.act_main_profile_rb_id)).setChecked(true);
                }
            }
        }
    }

    /**
     * Clears the "addTeamMember" preference each time, then tests the extras in a fixed order
     * where the first matching key wins. An IM notification opens its team or P2P session, and
     * other session types are ignored.
     */
    private void handleLaunchIntent() {
        PreferenceUtils.setStringValue("addTeamMember", null);
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage msg = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (msg.getSessionType()) {
                case Team:
                    SessionHelper.startTeamSession(this, msg.getSessionId());
                    break;
                case P2P:
                    SessionHelper.startP2PSession(this, msg.getSessionId());
                    break;
                default:
                    break;
            }

        } else if (intent.hasExtra("jpushHtValueType")) { //极光
            handlePushIntent(intent);

        } else if (intent.hasExtra("APP_QUIT")) {
            Toast.makeText(this, R.string.off_line_imtip, Toast.LENGTH_SHORT).show();

        } else if (intent.hasExtra("appQuit")) {
            logoutToLogin();
            // Returns at once because logoutToLogin has already finished the activity.
            return;

        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // Expects a parcelable Intent under "data" that carries the peer "account"; an empty
            // account opens nothing.
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

    /**
     * A null or empty list does nothing; otherwise each id is cleared through the application
     * context.
     */
    private void clearNotifications(ArrayList<Integer> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        for (int i = 0; i < ids.size(); i++) {
            JPushInterface.clearNotificationById(MyApplication.getInstance(), ids.get(i));
        }
    }

    /**
     * Hiding both home dots also clears the tray notifications recorded under type "0".
     */
    void setHomeBadgeVisible(boolean visible) {
        if (visible) {
            homeBottomRedDot.setVisibility(View.VISIBLE);
            homeMsgRedDot.setVisibility(View.VISIBLE);
        } else {
            homeBottomRedDot.setVisibility(View.GONE);
            homeMsgRedDot.setVisibility(View.GONE);
            clearNotifications(unreadNotificationIds.get("0"));
        }
    }

    /**
     * The dot state is mirrored into the profile fragment once it exists; hiding it clears the
     * notifications recorded under type "2".
     */
    public void setProfileBadgeVisible(boolean visible) {
        if (visible) {
            profileBottomRedDot.setVisibility(View.VISIBLE);
        } else {
            profileBottomRedDot.setVisibility(View.GONE);
            clearNotifications(unreadNotificationIds.get("2"));
        }
        if (profileFragment != null) {
            profileFragment.setRedDotVisible(visible);
        }
    }

    /**
     * Looks up the header, badge and update-dialog views; every clickable view shares the single
     * clickListener, and tab changes go through TabCheckedListener.
     */
    private void initViews() {
        progressView = findViewById(R.id.main_progress);
        updateDialogLayout = (RelativeLayout) findViewById(R.id.updateDialogRL);
        updateDialogLayout.setVisibility(View.GONE);
        updateDownloadView = (TextView) findViewById(R.id.updateDownloadTV);
        ignoreView = (TextView) findViewById(R.id.ignoreTV);
        closeView = (TextView) findViewById(R.id.closeTV);
        profileBottomRedDot = findViewById(R.id.profleBottomRedDot);
        homeBottomRedDot = findViewById(R.id.homeBottomRedDot);
        homeMsgRedDot = findViewById(R.id.homeMsgRedDot);
        dropCover = (DropCover) findViewById(R.id.unread_cover);

        tabGroup = (NestRadioGroup) findViewById(R.id.act_main_rg_id);
        messageLayout = (RelativeLayout) findViewById(R.id.fm_tab_webview_message_id);
        calendarButton = (ImageView) findViewById(R.id.fm_tab_webview_calender_id);
        searchButton = (ImageView) findViewById(R.id.fm_tab_webview_search_id);

        unreadDropFake = (DropFake) findViewById(R.id.unreadAllTV);
        unreadBadgeView = (TextView) findViewById(R.id.unreadAllTV1);
        createTeamView = (TextView) findViewById(R.id.fm_tab_webview_createteam_id);
        titleView = (TextView) findViewById(R.id.fm_tab_webview_title_tv_id);
        titleView.setText(getString(R.string.tab_home_title));

        calendarButton.setOnClickListener(clickListener);
        messageLayout.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        createTeamView.setOnClickListener(clickListener);

        updateDownloadView.setOnClickListener(clickListener);
        ignoreView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        updateDialogLayout.setOnClickListener(clickListener);
        tabGroup.setOnCheckedChangeListener(createTabCheckedListener());
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }

    User currentUser = null;

    /**
     * Config IDs 1, 2, 9, 14 and 19 fill the home, contact, work, search and message URLs; other
     * IDs are ignored, and a repeated ID keeps its last value. Fields are not reset first, so a
     * repeat call keeps earlier values for IDs missing from the list. Example: only ID 2 = "X"
     * with the cache off gives the local index.html path for home, "X" for contact, and "" for the
     * rest.
     */
    final void loadConfigUrls() {
        List<ConfigUrl> configUrls = PreferenceUtils.getConfigUrls();
        if (!CommonUtils.isCollectionEmpty(configUrls)) {
            for (ConfigUrl configUrl : configUrls) {
                switch (configUrl.ID) {
                    case 1:
                        // When the cache is enabled, the local index.html is used even if the
                        // config supplies a home URL.
                        if (homeCacheEnabled) {
                            homeUrl = "file:///" + FileUtils.oldDir + "index.html";
                        } else
                            homeUrl = configUrl.ConfigValue;
                        break;
                    case 2:
                        contactUrl = configUrl.ConfigValue;
                        break;
                    case 9:
                        workUrl = configUrl.ConfigValue;
                        break;
                    case 14:
                        searchUrl = configUrl.ConfigValue;
                        break;
                    case 19:
                        messageUrl = configUrl.ConfigValue;
                        break;
                }
            }
        }

        // Even with the cache disabled, a missing ID 1 falls back to the local file path.
        if (homeUrl == null) {
            homeUrl = "file:///" + FileUtils.oldDir + "index.html";
        }
        if (workUrl == null) {
            workUrl = "";
        }
        if (contactUrl == null) {
            contactUrl = "";
        }
        if (searchUrl == null) {
            searchUrl = "";
        }
        if (messageUrl == null) {
            messageUrl = "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private NestRadioGroup.OnCheckedChangeListener createTabCheckedListener() {
        return new TabCheckedListener(this);
    }

    /**
     * Maps the checked button id to a tab type, records it with AppUtils, and shows that fragment.
     * Choosing the current tab again after the first selection refreshes it instead of redrawing
     * the header; an unknown id leaves the type unchanged and is treated the same way.
     */
    void selectTab(int tabId) {
        int oldTabType = currentTabType;
        switch (tabId) {
            case R.id.act_main_home_rb_id:
                currentTabType = Constants.TAB_HOME;
                AppUtils.setCurrentTab(currentTabType);
                showHomeTab();
                break;
            case R.id.act_main_work_rb_id:
                currentTabType = Constants.TAB_WORK;
                AppUtils.setCurrentTab(currentTabType);
                showWorkTab();
                break;
            case R.id.act_main_message_rb_id:
                currentTabType = Constants.TAB_CHAT;
                AppUtils.setCurrentTab(currentTabType);
                showChatTab();
                break;
            case R.id.act_main_contacts_rb_id:
                currentTabType = Constants.TAB_CONTACT;
                AppUtils.setCurrentTab(currentTabType);
                showContactTab();
                break;
            case R.id.act_main_profile_rb_id:
                currentTabType = Constants.TAB_PROFILE;
                AppUtils.setCurrentTab(currentTabType);
                showProfileTab();
                break;
        }
        if (oldTabType == currentTabType && !firstSelection) {
            refreshCurrentTab();
        } else
            updateTitleForTab();
        firstSelection = false;
    }

    /**
     * Only the three web tabs can refresh. A tab reloads if it is still loading or its last load
     * was more than 5000 ms ago; for example, one that finished 3 s ago is left alone.
     */
    private void refreshCurrentTab() {
        FMWebViewTab item = null;
        switch (currentTabType) {
            case Constants.TAB_HOME:
                item = homeTab;
                break;
            case Constants.TAB_WORK:
                item = workTab;
                break;
            case Constants.TAB_CONTACT:
                item = contactTab;
                break;
        }
        if (item != null && (item.isLoading() || System.currentTimeMillis() - item.getLastLoadTime() > 5000)) {
            item.reloadUrl();
        }
    }

    /**
     * Hides every existing fragment except the current one, so currentTabType must already hold
     * the new tab before a show method calls this.
     */
    private void hideOtherFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (homeTab != null && currentTabType != Constants.TAB_HOME)
                transaction.hide(homeTab);
            if (workTab != null && currentTabType != Constants.TAB_WORK)
                transaction.hide(workTab);
            if (chatFragment != null && currentTabType != Constants.TAB_CHAT)
                transaction.hide(chatFragment);
            if (contactTab != null && currentTabType != Constants.TAB_CONTACT)
                transaction.hide(contactTab);
            if (profileFragment != null && currentTabType != Constants.TAB_PROFILE)
                transaction.hide(profileFragment);
        }
    }

    /**
     * Builds the fragment with its arguments on the first show. Afterwards, on the first show with
     * cached data or whenever homeRefresh1 is set, it resets the URL and reloads; the flag is
     * consumed, and hasCachedHome is cleared so the cached path runs only once.
     */
    final void showHomeTab() {
        if (homeUrl == null) {
            loadConfigUrls();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        hideOtherFragments(fragmentTransaction);
        if (homeTab == null) {
            homeTab = new FMWebViewTab();
            homeTab.setArguments(buildTabArguments(homeUrl));
            fragmentTransaction.add(R.id.act_main_layout_id, homeTab, "FMHome");
        } else {
            fragmentTransaction.show(homeTab);
        }
        fragmentTransaction.commitAllowingStateLoss();
        if (hasCachedHome || PreferenceUtils.getBooleanValue("homeRefresh1", false)) {
            PreferenceUtils.setBooleanValue("homeRefresh1", false);
            homeTab.setUrl(homeUrl);
            homeTab.reloadUrl();
            if (hasCachedHome) {
                // A message is queued 1500 ms later only on the cached path.
                handler.sendEmptyMessageDelayed(3, 1500);
            }
            hasCachedHome = false;
        }
    }

    /**
     * The tab type is taken from currentTabType at creation time, which is why each show method
     * runs after selectTab updates it; "head" 0 is given to every main tab.
     */
    private Bundle buildTabArguments(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("head", 0);
        args.putInt("tabType", currentTabType);// 区分tabcontent
        return args;
    }

    /**
     * The homeRefresh2 flag is consumed here: one reload with the current workUrl, then it is
     * cleared.
     */
    private void showWorkTab() {
        if (workUrl == null) {
            loadConfigUrls();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        hideOtherFragments(fragmentTransaction);
        if (workTab == null) {
            workTab = new FMWebViewTab();
            workTab.setArguments(buildTabArguments(workUrl));
            fragmentTransaction.add(R.id.act_main_layout_id, workTab, "FMWork");
        } else {
            fragmentTransaction.show(workTab);
        }
        fragmentTransaction.commitAllowingStateLoss();
        boolean refresh = PreferenceUtils.getBooleanValue("homeRefresh2", false);
        if (refresh) {
            PreferenceUtils.setBooleanValue("homeRefresh2", false);
            workTab.setUrl(workUrl);
            workTab.reloadUrl();
        }
    }

    /**
     * Without a token, it logs in from stored credentials only when the stored login state is set
     * and accid and token are both non-blank, at most once per 5000 ms, with this activity as the
     * LoginListener. Example: called at t, it tries; called again at t+3 s, it skips.
     */
    private void showChatTab() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideOtherFragments(fragmentTransaction);
        if (chatFragment == null) {
            chatFragment = new FMSessionList();
            fragmentTransaction.add(R.id.act_main_layout_id, chatFragment, "FMChat");
        } else {
            fragmentTransaction.show(chatFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

        if (!AppUtils.hasToken() && System.currentTimeMillis() - lastLoginAttempt > 5000) {
            User user = PreferenceUtils.getUser();
            if (PreferenceUtils.isLogin() && user != null && !CommonUtils.isTextBlank(user.accid) && !CommonUtils.isTextBlank(user.token)) {
                lastLoginAttempt = System.currentTimeMillis();
                LoginHelper.login(user.accid, user.token, this);
            }

        }
        if (chatFragment != null && chatFragment.activityCreated) {
            chatFragment.reloadIfEmpty();
        }
    }

    /**
     * The homeRefresh4 flag triggers one reload of the contact tab with the current contactUrl.
     */
    private void showContactTab() {
        if (contactUrl == null) {
            loadConfigUrls();
        }

        fragmentTransaction = fragmentManager.beginTransaction();
        hideOtherFragments(fragmentTransaction);
        if (contactTab == null) {
            contactTab = new FMWebViewTab();
            contactTab.setArguments(buildTabArguments(contactUrl));
            fragmentTransaction.add(R.id.act_main_layout_id, contactTab, "FMContant");
        } else {
            fragmentTransaction.show(contactTab);
        }
        fragmentTransaction.commitAllowingStateLoss();
        boolean refresh = PreferenceUtils.getBooleanValue("homeRefresh4", false);

        if (refresh) {
            PreferenceUtils.setBooleanValue("homeRefresh4", false);
            contactTab.setUrl(contactUrl);
            contactTab.reloadUrl();
        }
    }

    /**
     * The homeRefresh5 flag makes the profile fragment refresh its user once.
     */
    private void showProfileTab() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideOtherFragments(fragmentTransaction);
        if (profileFragment == null) {
            profileFragment = new FMProfile();
            fragmentTransaction.add(R.id.act_main_layout_id, profileFragment, "FMProfile");
        } else {
            fragmentTransaction.show(profileFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        boolean refresh = PreferenceUtils.getBooleanValue("homeRefresh5", false);
        if (refresh) {
            PreferenceUtils.setBooleanValue("homeRefresh5", false);
            profileFragment.refreshUser();
        }
    }

    /**
     * The index is a child position in the group, and that child must be a RadioButton or the cast
     * fails.
     */
    void checkTabButton(int index) {
        RadioButton button = (RadioButton) tabGroup.getChildAt(index);
        button.toggle();
    }

    /**
     * Back first hides the progress view. A back press more than 2000 ms after the last one shows
     * a toast; one within 2000 ms exits through the application. Example: toast at 0 s, exit at
     * 1.5 s, but a press at 2.5 s toasts again. Other keys go to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.setVisibility(View.GONE);
            }
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {// 如果 两次按键时间间隔大于2000毫秒，则不退出
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show(MainActivity.this, "再按一次返回退出APP");
            } else {// 否则退出程序
                MyApplication.getInstance().exit();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Hides all four header actions, then shows only the current tab's: the message entry for
     * home, create-team for chat, and search for contacts.
     */
    @SuppressLint("WrongConstant")
    private void updateTitleForTab() {
        if (AppUtils.hasToken()) {
            updateChattingAccount(false);
        }
        messageLayout.setVisibility(View.GONE);
        calendarButton.setVisibility(View.GONE);
        createTeamView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        switch (currentTabType) {
            case Constants.TAB_HOME:
                titleView.setText(R.string.tab_home_title);
                messageLayout.setVisibility(View.VISIBLE);

                break;
            case Constants.TAB_WORK:
                titleView.setText(R.string.tab_work_title);
                break;
            case Constants.TAB_CHAT:
                titleView.setText(R.string.tab_message_title);
                createTeamView.setVisibility(View.VISIBLE);
                break;
            case Constants.TAB_CONTACT:
                titleView.setText(R.string.tab_contact_title);
                searchButton.setVisibility(View.VISIBLE);
                break;
            case Constants.TAB_PROFILE:
                titleView.setText(R.string.tab_profile_title);
                break;
        }
    }

    /**
     * Unregisters the receiver registered in onCreate; the unread callback is removed only when
     * sync observation ran.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (!syncPending) {
            registerUnreadCallback(false);
        }
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    private void initDropManager() {
        DropManager.getInstance().init(this, dropCover, new UnreadClearListener(this));
    }

    private void registerUnreadCallback(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * The badge is hidden at zero; otherwise the count is adjusted by ReminderSettings, and
     * anything above 99 after that shows as "99+".
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        int unread = item.unread();
        unreadBadgeView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        if (unread > 0) {
            unread = ReminderSettings.unreadMessageShowRule(unread);
            unreadBadgeView.setText(unread <= 99 ? ("" + unread) : "99+");
        }
    }

    /**
     * Tells the IM service that the conversation list is in view with "all" only while the chat
     * tab is current and the screen is resumed; every other case sets the no-chatting value.
     */
    private void updateChattingAccount(boolean shouldClearAll) {
        if (currentTabType != Constants.TAB_CHAT | shouldClearAll) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

        }
    }

    @Override
    public void onLoginCode(int code) {

    }

    /**
     * A new login needs sync observed again, so syncPending is reset before the call, and the chat
     * fragment re-registers its observers.
     */
    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        syncPending = true;
        observeSyncCompletion();
        if (chatFragment != null) {
            chatFragment.registerAllObservers();
        }
    }

    /**
     * Only web tabs that have been created are cleared; the chat and profile fragments are
     * untouched.
     */
    public void clearAllWebCaches() {
        if (homeTab != null) {
            homeTab.clearWebCache();
        }
        if (workTab != null) {
            workTab.clearWebCache();
        }
        if (contactTab != null) {
            contactTab.clearWebCache();
        }
    }

    /**
     * The reply is parsed as CheckVersionResult and handled by VersionCheckCallback.
     */
    private void checkAppUpdate() {
        HttpManager.get().setRequestId(2).url("api/User/InspectUpdate/")
                .headers(AppUtils.addAuthHeaders("api/User/InspectUpdate/", null))
                .build()
                .enqueue(new VersionCheckCallback(this), CheckVersionResult.class);
    }

    /**
     * Opens the update page in WebViewActivity with head 1 and fmType 0.
     */
    final void openUpdateUrl() {
        if (CommonUtils.isTextBlank(updateUrl)) {
            // A blank updateUrl is replaced by the fixed portal address before opening.
            updateUrl = "http://portal.example";
        }
        if (!CommonUtils.isTextBlank(updateUrl)) {
            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
            intent.putExtra("url", updateUrl);
            intent.putExtra("head", 1);
            intent.putExtra("title", "华通");
            intent.putExtra("fmType", 0);
            startActivity(intent);
        }
    }

    /**
     * A field initializer, so it exists before onCreate and initViews can attach it to the header
     * and update-dialog views.
     */
    View.OnClickListener clickListener = new TabClickListener(this);

    private Observer<Integer> systemMessageObserver = new SystemMessageObserver(this);
}
