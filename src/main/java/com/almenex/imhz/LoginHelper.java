/*
 * Static helpers around the messaging SDK session. login starts an asynchronous login and keeps
 * its future in loginRequest, and each callback clears that field first. On success it records the
 * account in AppSession, stores the account and token in Preferences and applies the notification
 * settings before telling the listener. logout clears the local account state, and cancelLogin
 * aborts a request still in flight.
 */
package com.almenex.imhz;

import android.util.Log;

import com.almenex.UI.LoginListener;
import com.almenex.util.AppSession;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.imhz.config.Preferences;
import com.almenex.imhz.config.UserPreferences;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;

public class LoginHelper {

    private static final String TAG = LoginHelper.class.getSimpleName();
    /**
     * Pending login future, non-null only between doLogin and the first callback or cancelLogin.
     */
    private static AbortableFuture<LoginInfo> loginRequest;

    //做登出操作； 注意，这里做的是主动登出
    public static void logout() {

        NimUIKit.clearCache();

        AppSession.clearAccount();

        Preferences.clearUser();

        LoginSyncDataStatusObserver.getInstance().reset();//复位同步数据状态监听
        DropManager.getInstance().destroy();
    }


    /**
     * Delegates entirely to logout and does nothing further.
     */
    public static void logoutAndCloseNotify() {
        logout();
    }

    public static void login(final String accid, final String token, final LoginListener listener) {
        // Logged before validation, so a blank accid is still printed.
        if (AppUtils.debugEnabled) {
            Log.i("imldd","登录开始  accid："+accid);
        }
        // A blank account or token returns at once, with no request started and no listener
        // callback.
        if (CommonUtils.isTextBlank(accid) || CommonUtils.isTextBlank(token)) {
            return;
        }

        loginRequest = NimUIKit.doLogin(new LoginInfo(accid, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                if (AppUtils.debugEnabled) {
                    Log.i("imldd","登录成功了");
                }
                // The session account, stored credentials and notification config are all in place
                // before onLoginSuccess runs.
                onLoginDone();
                AppSession.setAccount(accid);
                saveLoginInfo(accid, token);

                // 初始化消息提醒
                initNotificationConfig();

                if (listener != null) {
                    listener.onLoginSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (AppUtils.debugEnabled) {
                    Log.i("imldd","登录失败: "+code);
                }
                onLoginDone();
                if (listener != null) {
                    listener.onLoginCode(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Only clears the pending request; the listener gets no callback on this path.
                onLoginDone();
            }
        });
    }

    // NIM SDK中尚无免打扰配置时，把本地开启的夜间免打扰设置同步过去
    private static void syncPushNoDisturb(StatusBarNotificationConfig config) {
        // Writes only when the SDK holds no no-disturb config and the local downtime toggle is on,
        // so an existing SDK setting is left as it is.
        if (!NIMClient.getService(MixPushService.class).isPushNoDisturbConfigExist()) {
            if (config.downTimeToggle) {
                NIMClient.getService(MixPushService.class).setPushNoDisturbConfig(config.downTimeToggle, config.downTimeBegin, config.downTimeEnd);
            }
        }
    }

    /**
     * Aborts the stored request and clears it, and does nothing when no login is pending.
     */
    public void cancelLogin() {
        if (loginRequest != null) {
            loginRequest.abort();
            onLoginDone();
        }
    }

    static void onLoginDone() {
        loginRequest = null;
    }

    static void saveLoginInfo(final String acc, final String token) {
        Preferences.saveUserAccount(acc);
        Preferences.saveUserToken(token);
    }

    static void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved status config, AppSession's config is used and then saved, so later calls
        // read it from UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = AppSession.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
}
