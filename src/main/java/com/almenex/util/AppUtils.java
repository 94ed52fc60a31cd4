/*
 * Static helpers shared across the app, mostly for outgoing requests and UI plumbing.
 * getHeadObject lazily builds one cached HeadObject of device, network and user fields with
 * whitespace stripped. updateUserInfo patches that object, clearHeadObject drops it so the next
 * call rebuilds it, and the header builders serialize it into ClientInfo. The header builders also
 * sign each request with an MD5 of the upper-cased URL plus a fixed suffix.
 */
package com.almenex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.common.Md5Util;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.almenex.common.ActionBar;
import com.almenex.common.AppConfig;
import com.almenex.common.MyApplication;
import com.almenex.entity.HeadObject;
import com.almenex.huatone.activity.WebViewActivity;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 应用相关工具类
 */
public class AppUtils {
    public static boolean debugEnabled = false;
    public static boolean testMode = false;
    public static boolean mainActivityCreated = false;

    private static int currentTab;

    /**
     * Time in milliseconds of the last click that isFastClick accepted; rejected clicks leave it
     * unchanged.
     */
    private static long lastClickTime;

    private static HeadObject headObject;

    public static int getCurrentTab() {
        return currentTab;
    }

    public static void setCurrentTab(int tabType) {
        currentTab = tabType;
    }

    /** 判断用户是否已登录 */
    public static boolean isLoggedIn() {
        return PreferenceUtils.isLogin();
    }

    /**
     * 根据URL中的隐藏标志决定导航栏显示
     *
     * @param actionBar 导航栏控件
     * @param url       当前加载的URL
     */
    public static void applyNavigationVisibility(ActionBar actionBar, String url) {
        // Both sides are lower-cased, so "?app_hidenavigation=TRUE" also hides the bar, and the
        // flag may appear anywhere in the URL.
        boolean shouldHide = url.toLowerCase().contains("APP_HideNavigation=True".toLowerCase());
        actionBar.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
    }

    /**
     * 构造 User-Agent
     *
     * @param context 上下文
     * @return UA 字符串
     */
    public static String buildUserAgent(Context context) {
        // Yields "<prefix>/android/<model>/<release>/<version>"; if the version lookup fails,
        // String.format renders the null as "null".
        return String.format("%s/%s/%s/%s/%s", "EXAMPLE", "android", Build.MODEL, Build.VERSION.RELEASE, getAppVersionName(context));
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean hasToken() {
        return !TextUtils.isEmpty(AppSession.getAccount());
    }

    /**
     * 防双击
     */
    public synchronized static boolean isFastClick() {
        // Example: clicks arrive at 1000 ms and 1500 ms. The second is within 900 ms, so it
        // returns true without updating lastClickTime, and a click at 1950 ms is measured from
        // 1000 and accepted.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 900) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    public static void setLastClickTime(long time) { lastClickTime = time; }

    public static void clearHeadObject() {
        headObject = null;
    }

    public static HeadObject getHeadObject() {
        // Built only once. With no stored user, CompanyID defaults to "1" and the user fields
        // become empty strings through removeWhitespace(null).
        if (headObject == null) {
            User user = PreferenceUtils.getUser();
            headObject = new HeadObject();
            headObject.setOs("android");
            headObject.setAccess_mode(removeWhitespace(DeviceUtils.getNetworkType()));
            headObject.setIp(removeWhitespace(DeviceUtils.getIpAddress()));
            headObject.setModel(removeWhitespace(DeviceUtils.getDeviceModel()));
            headObject.setOperation_no(removeWhitespace(DeviceUtils.getModelAndSdk()));
            headObject.setMac(removeWhitespace(DeviceUtils.getMacAddress(MyApplication.getInstance())));
            headObject.setVer(removeWhitespace(AppUtils.getAppVersionName(MyApplication.getInstance())));
            headObject.setCompanyID(removeWhitespace("" + (user != null ? user.CompanyID : 1)));
            headObject.setADAccount(removeWhitespace(user != null ? user.ADAccount : null));
            headObject.setMobile(removeWhitespace(user != null ? user.MobileNum : null));
            headObject.setEmail(removeWhitespace(user != null ? user.CompanyEmail : null));
            // At build time the registration ID comes from the push SDK; updateUserInfo later
            // replaces it with the user's JPushUserID.
            headObject.setRegistId(removeWhitespace(JPushInterface.getRegistrationID(MyApplication.getInstance())));
            headObject.setImei(removeWhitespace(DeviceUtils.getDeviceId()));
            headObject.setEmployeeNo(removeWhitespace(user != null ? user.EmployeeNo : null));
            headObject.setUser_id(removeWhitespace(user != null ? user.user_id : null));
        }

        return headObject;
    }

    public static String sanitizeUrl(String url) {
        if (url == null) {
            return "";
        }
        // Newlines and spaces are dropped first, so "a b\nc" becomes "abc". If a control character
        // (code 31 or below, such as a tab) or a character at 127 or above remains, the whole
        // string is URL-encoded as UTF-8, ':' and '/' included.
        String result = url.replace("\n", "").replace(" ", "");
        int len = result.length();
        boolean needEncode = false;
        for (int i = 0; i < len; ++i) {
            char c = result.charAt(i);
            if (c <= 31 || c >= 127) {
                needEncode = true;
                break;
            }
        }
        if (needEncode) {
            try {
                return URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String removeWhitespace(String str) {
        // \s* matches any run of whitespace, tabs and newlines included, so "138 00\t12" becomes
        // "1380012"; null gives "", so the fields set through it are never null.
        if (str != null)
            return Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");

        return "";
    }

    /**
     * Builds the cache first if needed, then overwrites only the user-derived fields; a null user
     * leaves it untouched. Device fields such as IP and network type stay as first captured until
     * clearHeadObject.
     */
    public static void updateUserInfo(User user) {
        if (user != null) {
            HeadObject headObject = getHeadObject();
            headObject.setCompanyID(removeWhitespace("" + user.CompanyID));
            headObject.setADAccount(removeWhitespace(user.ADAccount));
            headObject.setMobile(removeWhitespace(user.MobileNum));
            headObject.setEmail(removeWhitespace(user.CompanyEmail));
            headObject.setEmployeeNo(removeWhitespace(user.EmployeeNo));
            headObject.setUser_id(removeWhitespace(user.user_id));
            headObject.setRegistId(removeWhitespace(user.JPushUserID));
        }
    }

    /**
     * A null url is treated as "", so the key becomes the MD5 of the suffix alone; a null
     * headObject falls back to the cached one. The url is signed as given, without
     * AppConfig.BASE_URL.
     */
    public static Map<String, String> buildRequestHeaders(HeadObject headObject, String url) {
        if (url == null) {
            url = "";
        }
        if (headObject == null) {
            headObject = getHeadObject();
        }

        Map<String, String> headers = new HashMap<>();
        // Any non-ASCII character in the serialized HeadObject makes sanitizeUrl URL-encode the
        // whole value.
        headers.put("ClientInfo", sanitizeUrl(GsonUtils.toJson(headObject)));
        headers.put("user_id", headObject.getUser_id());
        // Example: url "/api/list" is signed as MD5("/API/LIST" + suffix).
        headers.put("AuthencationKey", Md5Util.md5(url.toUpperCase() + "YOUR_AUTH_SALT"));

        return headers;
    }

    /**
     * Writes into and returns the caller's map, creating one when it is null, so existing entries
     * with these keys are overwritten. It always uses the cached HeadObject, sends an empty token,
     * and signs AppConfig.BASE_URL + url, so url here is a path relative to that base.
     */
    public static Map<String, String> addAuthHeaders(String url, Map<String, String> headers) {
        if (url == null) {
            url = "";
        }
        if (headers == null) {
            headers = new HashMap<>();
        }

        HeadObject headObject = getHeadObject();

        headers.put("ClientInfo", sanitizeUrl(GsonUtils.toJson(headObject)));
        headers.put("token", "");
        headers.put("user_id",headObject.getUser_id());
        headers.put("AuthencationKey", Md5Util.md5((AppConfig.BASE_URL + url).toUpperCase() + "YOUR_AUTH_SALT"));

        return headers;
    }

    /**
     * Same as buildRequestHeaders except the signed string is AppConfig.BASE_URL + url,
     * upper-cased, then the suffix.
     */
    public static Map<String, String> buildRequestHeadersWithBaseUrl(HeadObject headObject, String url) {
        if (url == null) {
            url = "";
        }
        if (headObject == null) {
            headObject = getHeadObject();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("ClientInfo", sanitizeUrl(GsonUtils.toJson(headObject)));
        headers.put("user_id", headObject.getUser_id());
        headers.put("AuthencationKey", Md5Util.md5((AppConfig.BASE_URL + url).toUpperCase() + "YOUR_AUTH_SALT"));

        return headers;
    }

    /**
     * Starts WebViewActivity at once with url, head and title extras; createWebViewIntent builds
     * the same intent plus fmType and leaves starting it to the caller.
     */
    public static void startWebView(Context context, String url, int head, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("head", head);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 构建包含 fmType 参数的 WebView Intent
     *
     * @param context 上下文
     * @param url     页面 URL
     * @param head    head 参数
     * @param title   标题
     * @param fmType  fmType 参数
     * @return Intent
     */
    public static Intent createWebViewIntent(Context context, String url, int head, String title, int fmType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("head", head);
        intent.putExtra("title", title);
        intent.putExtra("fmType", fmType);
        return intent;
    }

    /**
     * 获取当前进程名
     */
    public static final String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        // Scans running processes for this pid. While no non-empty name is found, it sleeps 100 ms
        // and retries, so the calling thread blocks until the name appears; an interrupt is
        // printed and the loop continues.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    processName = processInfo.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示一次toast消息
     */
    public static void showToast(Context contextRef, int msgId) {
        // A null context or a finishing Activity is replaced by the application context, which is
        // not an Activity and so passes the second check.
        if (contextRef == null || isActivityFinished(contextRef)) {
            contextRef = MyApplication.getInstance().getApplicationContext();
        }
        if (contextRef != null && !isActivityFinished(contextRef)) {
            Toast.makeText(contextRef, msgId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示一次toast消息
     */
    public static void showToast(Context contextRef, String error) {
        if (contextRef == null || isActivityFinished(contextRef)) {
            contextRef = MyApplication.getInstance().getApplicationContext();
        }
        if (contextRef != null && !isActivityFinished(contextRef)) {
            Toast.makeText(contextRef, error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only an Activity can report finishing; any other context, or null, counts as not finished.
     */
    public static boolean isActivityFinished(Context context) {
        if (context != null && context instanceof Activity) {
            return ((Activity)context).isFinishing();
        } else {
            return false;
        }
    }

    /**
     * 判断外部存储空间是否已经挂载.
     */
    public static boolean isExternalStorageMounted() {
        // True only for MEDIA_MOUNTED, so read-only or removed storage returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /** 获得外部存储空间的可用容量（字节） */
    public static long getAvailableStorageSize() {
        File externalStorageRoot = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(externalStorageRoot.getPath());

        double availableSize;
        // API 18 and later use the long getters, older levels the int ones. The expression runs
        // left to right: 4096-byte blocks with 1000 free gives 4096000 / 1024.0 * 1024.0 = 4096000
        // bytes, which is truncated to long on return.
        if(Build.VERSION.SDK_INT >= 18) {
            double availableBlockSize = statFs.getAvailableBlocksLong();
            availableSize = statFs.getBlockSizeLong() * availableBlockSize / 1024.0 * 1024.0;
        }
        else {
            double availableBlockSize = statFs.getAvailableBlocks();
            availableSize = statFs.getBlockSize() * availableBlockSize / 1024.0 * 1024.0;
        }
        return (long) availableSize;
    }

}
