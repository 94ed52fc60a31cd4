/*
 * Runs the launch screen: it obtains storage permission, makes sure an unpacked home-page cache
 * exists, and fetches the global configuration through ConfigCallback. It finally logs in with the
 * stored session or routes the launch intent to MainActivity or LoginActivity. The static
 * isFirstLaunch lets a later creation route at once when configuration URLs are already stored.
 * Callbacks and tasks report through handler using msgNext, msgCacheChecked and msgHomeReady;
 * onDestroy clears handler, and those posters check it for null.
 */
package com.almenex.huatone.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.almenex.UI.LoginListener;
import com.almenex.common.AppConfig;
import com.almenex.common.BaseActivity;
import com.almenex.common.MyApplication;
import com.almenex.common.TalkingDataUtils;
import com.almenex.entity.ConfigResult;
import com.almenex.entity.HomeCacheVersionResult;
import com.almenex.huatone.R;
import com.almenex.imhz.LoginHelper;
import com.almenex.okhttp.HttpManager;
import com.almenex.okhttp.request.GetRequestBuilder;
import com.almenex.util.ActivityStackUtils;
import com.almenex.util.AppSession;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.util.FileUtils;
import com.almenex.util.PermissionHelper;
import com.almenex.widget.CustomDialog;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SplashActivity extends BaseActivity implements LoginListener {
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    private final int codeOne = 1;
    private final int codeTwo = 2;


    private final int permissionRequestCode = 3;

    /**
     * Requested together, but onCreate checks only WRITE_EXTERNAL_STORAGE to decide whether to
     * ask.
     */
    private final String[] permissions = new String[]{

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,

    };

    private void askPermissions() {
        MPermission.printMPermissionResult(true, this, permissions);
        MPermission.with(this)
                .setRequestCode(permissionRequestCode)
                .permissions(permissions)
                .request();
    }

    /**
     * Static, so it outlives one activity instance. onResume clears it, fetchGlobalConfig sets it
     * again, and onCreate and routeByIntent read it.
     */
    static private boolean isFirstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // In debug builds a "URL" extra replaces AppConfig.BASE_URL before any request is made.
        if(AppUtils.debugEnabled){
            if(intent!=null){
                String url = intent.getStringExtra("URL");
                if(!TextUtils.isEmpty(url)){
                    AppConfig.BASE_URL = url;
                }
            }
        }

        // A recreated activity gets an empty intent, so routeByIntent finds none of the original
        // launch's extras and takes the default route.
        if (savedInstanceState != null)
            setIntent(new Intent());

        // Setup is skipped only when this is not the first launch and configuration URLs are
        // stored.
        if (!isFirstLaunch && PreferenceUtils.getConfigUrls() != null)
            routeByIntent();
        else {
            // Below API 23 permissions come with installation, so the cache check runs directly.
            // Otherwise it runs from onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || new PermissionHelper(this).hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                checkHomeCache();
            } else {
                askPermissions();
                if(AppUtils.debugEnabled) {
                    Log.i("imtest", "请求权限");
                }
            }
        }
    }

    /**
     * The cache is accepted only when oldDir holds index.html and homeCacheDefVer equals "26", and
     * then the config fetch starts at once. Otherwise any existing cache is deleted and
     * HomeCacheUnzipTask rebuilds it on a background thread.
     */
    private void checkHomeCache() {
        File homeCacheFile = new File(FileUtils.oldDir + "index.html");
        String defVer = PreferenceUtils.getStringValue("homeCacheDefVer", "");
        if (homeCacheFile.exists() && "26".equals(defVer)) {
            startTimeMillis = System.currentTimeMillis();
            fetchGlobalConfig();
        } else {
            if(homeCacheFile.exists()) {
                try {
                    FileUtils.deleteRecursively(new File(FileUtils.oldDir));
                }catch (Exception e){

                }
            }
            if(AppUtils.debugEnabled) {
                Log.i("imtest", "加载默认数据包");
            }
            new Thread(new HomeCacheUnzipTask(this)).start();

            // msgHomeReady is also queued after 3000 ms, so the handler can receive it from this
            // timer as well as from HomeCacheUnzipTask.
            if (handler != null)
                handler.sendEmptyMessageDelayed(msgHomeReady, 3000);
        }


    }

    protected void onResume() {
        super.onResume();

        if (isFirstLaunch)
            isFirstLaunch = false;
        TalkingDataUtils.TDonPageStart(context, "启动页面");
    }

    public void onBackPressed() {
        MyApplication.getInstance().finishAllActivity();
        super.onBackPressed();
    }

    protected void onPause() {
        super.onPause();
        TalkingDataUtils.TDonPageEnd(context, "启动页面");
    }

    /**
     * Set just before the config fetch in checkHomeCache; navigateAfterLogin measures elapsed time
     * from it.
     */
    long startTimeMillis;
    Handler handler = new SplashHandler(this);
    static final int msgNext = 100, msgCacheChecked = 101, msgHomeReady = 102;


    final void fetchGlobalConfig() {
        isFirstLaunch = true;

        // Uses request id 1 here and 2 in checkHomeVersion; the auth headers are computed from the
        // same relative path as the URL.
        GetRequestBuilder getRequestBuilder = HttpManager.download().setRequestId(1).url("api/GlobalConfig/PotalAddress/");
        Map<String, String> urlHeader = AppUtils.addAuthHeaders("api/GlobalConfig/PotalAddress/", null);
        getRequestBuilder.headers(urlHeader).build().enqueue(new ConfigCallback(this),ConfigResult.class);
    }

    void checkHomeVersion(ConfigUrl configUrl) {
        GetRequestBuilder getRequestBuilder = HttpManager.download().setRequestId(2).url("api/user/IsDownLoad/");
        Map<String, String> urlHeader = AppUtils.addAuthHeaders("api/user/IsDownLoad/", null);
        getRequestBuilder.headers(urlHeader).build().enqueue(new HomeCacheVersionCallback(this,configUrl), HomeCacheVersionResult.class);
    }

    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }


    /**
     * With the login flag set and a user holding both accid and token, it logs in through
     * LoginHelper, which answers via onLoginSuccess or onLoginCode. Otherwise the login screen
     * opens after a delay: 400 ms past startTimeMillis gives 1000 ms, and 1500 ms past gives 1 ms.
     */
    final void navigateAfterLogin() {
        final User user = PreferenceUtils.getUser();
        if (PreferenceUtils.isLogin() && user != null
                && !CommonUtils.isTextBlank(user.accid) && !CommonUtils.isTextBlank(user.token)) {
            AppUtils.updateUserInfo(user);
            LoginHelper.login(user.accid, user.token, this);
        } else {
            int delay = (System.currentTimeMillis() - startTimeMillis) > 1000 ? 1 : 1000;
            handler.postDelayed(new OpenLoginRunnable(this), delay);
        }

    }

    /**
     * Does nothing once the activity is destroyed. The dialog's buttons go to
     * SplashDialogListener.
     */
    final void showInitError() {
        if (!isDestroyedCompatible())
            CustomDialog.showAlterDialog(this, "提示", "初始化失败，请检查网络并重试！", true, new SplashDialogListener(this)).show();
    }

    /**
     * For a logged-in user it checks, in order, the notification-content extra, the EXTRA_JUMP_P2P
     * extra, then the notification-opened action. The first match opens MainActivity and finishes
     * this activity.
     */
    private void routeByIntent() {
        // 已经登录过了，处理过来的请求
        boolean hasLogin = PreferenceUtils.isLogin()
                && !TextUtils.isEmpty(AppSession.getAccount());

        if (hasLogin) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    handleNotifyIntent(intent);
                    return;
                }

                if (intent.hasExtra("EXTRA_JUMP_P2P")) {
                    handleP2pIntent(intent);
                    return;
                } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    openMain(new Intent().putExtra("jpushHtValueType", intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
                    return;
                }
            }

            // Without an intent on a later launch it just closes; every other case opens
            // MainActivity without extras.
            if (!isFirstLaunch && intent == null) {
                finish();// 非首次启动且没有 intent 时直接关闭
            } else {
                openMainDefault();
            }
        } else {
            // When not logged in, LoginActivity starts only if ActivityStackUtils reports a
            // non-empty stack; the splash finishes either way.
            if (!ActivityStackUtils.isStackEmpty(this))
                LoginActivity.start(this);
            finish();
        }
    }

    private void handleNotifyIntent(Intent intent) {
        ArrayList messages = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Only a single message is forwarded; zero or several open MainActivity without extras.
        if (messages != null && messages.size() == 1)
            openMain(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
        else
            openMain(null);
    }

    private void handleP2pIntent(Intent intent) {
        openMain(intent);
    }

    private void openMainDefault() {
        openMain(null);
    }

    private void openMain(Intent intent) {
        MainActivity.startWithExtras(this, intent);
        finish();
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        routeByIntent();
    }

    @Override
    public void onLoginCode(int code) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if(AppUtils.debugEnabled) {
            Log.i("imtest", "onRequestPermissionsResult 授权 结果");
        }
        // checkHomeCache runs whatever the grant results are, before MPermission receives them.
        checkHomeCache();
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
