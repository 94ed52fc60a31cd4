/*
 * Login screen: it collects an account and a password, posts them to the User/Login endpoint, and
 * keeps a short list of past account names for quick reuse. Each onStart ends the IM session,
 * clears the saved login flag and user, and reloads the history from preferences; onDestroy writes
 * the history back as JSON. autoLogin signs into the IM service when a saved user with accid and
 * token is marked as logged in. Its else branch and both listener callbacks here lead to
 * MainActivity. A forgot-password action sheet opens web pages whose URLs loadConfigUrls reads
 * from the cached config.
 */
package com.almenex.huatone.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baoyz.actionsheet.ActionSheet;
import com.almenex.UI.LoginListener;
import com.almenex.common.BaseActivity;
import com.almenex.common.MyApplication;
import com.almenex.common.TalkingDataUtils;
import com.almenex.entity.HeadObject;
import com.almenex.entity.LoginResult;
import com.almenex.huatone.R;
import com.almenex.huatone.dialog.HistoryPopup;
import com.almenex.huatone.dialog.LoadingHelper;
import com.almenex.huatone.mode.UserHistory;
import com.almenex.imhz.LoginHelper;
import com.almenex.okhttp.HttpManager;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.util.ListUtils;
import com.almenex.widget.ToastUtil;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;
import com.netease.nim.uikit.permission.MPermission;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionSheet.ActionSheetListener, LoginListener {
    /**
     * controls
     */
    EditText accountInput;

    EditText passwordInput;

    ImageView clearAccountButton;

    ImageView clearPasswordButton;

    Button loginButton;

    private ImageButton passwordVisibleButton;
    private ImageButton userListVisibleButton;
    private TextView forgetPasswordView;

    /**
     * Toggled by the eye button; true shows the password as plain text.
     */
    private boolean passwordVisible;

    /**
     * URL
     */
    private String forgetPasswordUrl;
    /**
     * These URLs are filled by loadConfigUrls, like forgetPasswordUrl. After it runs none is null,
     * because a missing entry becomes an empty string.
     */
    private String forgetAccountUrl;
    private String bindPhoneUrl;
    private String unbindPhoneUrl;

    /**
     * Past account names, oldest first. It is null until onStart parses saved JSON or
     * addUserHistory creates it.
     */
    List<UserHistory> userHistories;

    /**
     * Built on the first tap of the history button and reused after that.
     */
    HistoryPopup userListDialog;

    /**
     * Cap on stored account names; addUserHistory drops the oldest entries beyond it.
     */
    private final int maxHistory = 5;

    /**
     * True while the history popup is hidden; each tap of the history button flips it.
     */
    boolean userListHidden = true;

    //权限申请
    private final int permissionRequestCode = 110;
    /**
     * Request id given to HttpManager for the login call.
     */
    private final int loginRequestId = 1;

    /**
     * Storage permissions requested in onCreate through MPermission with permissionRequestCode.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * One listener instance serves both clear buttons.
     */
    View.OnClickListener clearListener = new ClearTextClickListener(this);
    View.OnClickListener userListItemListener = new UserHistoryClickListener(this);

    /**
     * Starts the login screen without the kicked-out notice.
     */
    public static void start(Context context) {
        start(context, false);
    }

    /**
     * @param context
     * @param kickOut 另一端登陆 踢出通知
     */
    public static void start(Context context, boolean kickOut) {
        MyApplication.getInstance().finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP clears activities above an existing login screen and reuses it
        // instead of stacking a new one. showKickOutNotice reads the KICK_OUT extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order: permissions are requested, views are bound, config URLs are cached into fields,
        // and then the kicked-out dialog is shown if the intent asked for it.
        requestPermissions();
        initViews();
        loadConfigUrls();
        showKickOutNotice();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Entering this screen always drops the IM session, the saved login flag and the saved
        // user, so autoLogin finds nothing to resume unless they are set again.
        LoginHelper.logout();
        PreferenceUtils.setIsLogin(false);
        PreferenceUtils.setUser(null);

        // History is stored as a JSON array of UserHistory. The empty string that onDestroy writes
        // for an empty list skips parsing and leaves userHistories as it is.
        String str = PreferenceUtils.getStringValue(PreferenceUtils.KeyUserHistory, null);
        if(!TextUtils.isEmpty(str)){
            userHistories = JSON.parseArray(str, UserHistory.class);
        }
    }

    @Override
    protected void onDestroy() {
        // An empty or null list is saved as an empty string, which onStart skips; otherwise the
        // list is saved as JSON.
        if(ListUtils.isListEmpty(userHistories)){
            PreferenceUtils.setStringValue(PreferenceUtils.KeyUserHistory, "");
        }
        else{
            PreferenceUtils.setStringValue(PreferenceUtils.KeyUserHistory, JSON.toJSONString(userHistories));
        }

        super.onDestroy();
    }

    private void requestPermissions(){
        MPermission
                .with(this)
                .setRequestCode(permissionRequestCode)
                .permissions(permissions)
                .request();
    }

    /**
     * 权限申请回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result on to MPermission, which matches it to the request made with
        // permissionRequestCode.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * init controls
     */
    public void initViews(){
        accountInput = findViewByIds(R.id.txtAccount);
        passwordInput = findViewByIds(R.id.txtPassword);
        clearAccountButton = findViewByIds(R.id.clearBtn);
        clearPasswordButton = findViewByIds(R.id.clearBtn1);
        loginButton = findViewByIds(R.id.btnLogin);
        passwordVisibleButton = (ImageButton) findViewById(R.id.password_visible_btn);
        userListVisibleButton = (ImageButton) findViewById(R.id.userlist_visible_btn);
        forgetPasswordView = (TextView) findViewById(R.id.btnForgetPassword);

        loginButton.setOnClickListener(this);
        passwordVisibleButton.setOnClickListener(this);
        userListVisibleButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        clearAccountButton.setOnClickListener(clearListener);
        clearPasswordButton.setOnClickListener(clearListener);

        // Both fields start empty each time the views are created.
        accountInput.setText("");
        passwordInput.setText("");

        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        if (!CommonUtils.isTextEmpty(accountInput.toString())
                && !CommonUtils.isTextEmpty(passwordInput.getText().toString())) {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Takes four web page URLs from the cached config by ID. ID 4 fills forgetPasswordUrl, 6
     * forgetAccountUrl, 7 bindPhoneUrl and 8 unbindPhoneUrl. Entries with an empty value are
     * skipped, and if an ID repeats, the last non-empty value wins.
     */
    private void loadConfigUrls() {
        List<ConfigUrl> configUrls = PreferenceUtils.getConfigUrls();
        if (!CommonUtils.isCollectionEmpty(configUrls)) {
            for (ConfigUrl configUrl : configUrls) {
                if (!TextUtils.isEmpty(configUrl.ConfigValue)) {
                    if (configUrl.ID == 4) {
                        forgetPasswordUrl = configUrl.ConfigValue;
                    }
                    if (configUrl.ID == 6) {
                        forgetAccountUrl = configUrl.ConfigValue;
                    }
                    if (configUrl.ID == 7) {
                        bindPhoneUrl = configUrl.ConfigValue;
                    }
                    if (configUrl.ID == 8) {
                        unbindPhoneUrl = configUrl.ConfigValue;
                    }
                }
            }
        }
        // Any URL that was not found becomes an empty string, so later reads never see null.
        if (forgetPasswordUrl == null) {
            forgetPasswordUrl = "";
        }
        if (forgetAccountUrl == null) {
            forgetAccountUrl = "";
        }
        if (bindPhoneUrl == null) {
            bindPhoneUrl = "";
        }
        if (unbindPhoneUrl == null) {
            unbindPhoneUrl = "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userlist_visible_btn:
                // The popup is built once, and its dismiss listener is attached at creation.
                if (userListDialog == null) {
                    userListDialog = new HistoryPopup(this, LoginActivity.this, userListItemListener);
                    userListDialog.setOnDismissListener(new PopupDismissListener(this));
                }
                // Each tap either shows the history under the account field or dismisses the
                // popup, according to userListHidden.
                if (userListHidden) {
                    userListDialog.showHistory(accountInput, userHistories);
                    userListHidden = false;
                } else {
                    userListHidden = true;
                    userListDialog.dismissPopup();
                }
                break;
            case R.id.password_visible_btn:
                // Switches the input type between the visible-password and password variations,
                // and the icon follows the new state.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordVisibleButton.setImageResource(R.drawable.password_visible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordVisibleButton.setImageResource(R.drawable.password_invisible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btnLogin:
                // Both values are trimmed, so input made only of spaces counts as empty and gets a
                // toast before any request is sent.
                String userName = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(this, "请填写用户名");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "请填写密码");
                    return;
                }
                login(userName, password);
                break;
            case R.id.btnForgetPassword:
                showForgetPasswordSheet();
                break;
        }
    }

    /**
     * The password is sent in the Habit parameter. The name is sent as LoginName and is also set
     * on the header object as ADAccount. LoginCallback receives the LoginResult together with the
     * name.
     */
    private void login(String userName, String password) {
        HeadObject headObject = AppUtils.getHeadObject();
        headObject.setADAccount(userName);

        String baseUrl = "api/User/Login/";
        HttpManager.download()
                .setRequestId(loginRequestId)
                .url(baseUrl)
                .headers(AppUtils.buildRequestHeadersWithBaseUrl(headObject, baseUrl))
                .addParams("LoginName", userName)
                .addParams("Habit", password)
                .build()
                .execute(new LoginCallback(this, userName), LoginResult.class);

    }

    /**
     * Removes every entry whose userName equals the given name, using the iterator's remove so the
     * list can change during the walk. A null or empty name, or an empty list, does nothing.
     */
    void removeUserHistory(String userName) {
        if (!TextUtils.isEmpty(userName) && !ListUtils.isListEmpty(userHistories)) {
            Iterator<UserHistory> iterator = userHistories.iterator();
            while (iterator.hasNext()) {
                UserHistory history = iterator.next();
                if (userName.equals(history.userName)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Moves the name to the end of the list: earlier entries with the same name are removed, then
     * a new one is appended. If that leaves more than maxHistory entries, the oldest are dropped
     * from the front. Example: five saved names plus a new sixth give size 6, so size - maxHistory
     * is 1. The loop removes the first entry at count 1 and returns at count 2, which leaves five
     * entries with the new name last.
     */
    final void addUserHistory(String userName) {
        UserHistory history = new UserHistory();
        history.userName = userName;

        if (userHistories == null) {
            userHistories = new ArrayList<>();
        } else if (userHistories.size() > 0) {
            removeUserHistory(userName);
        }

        userHistories.add(history);

        if (userHistories.size() > maxHistory) {
            Iterator<UserHistory> iterator = userHistories.iterator();

            int size = userHistories.size() - maxHistory;
            int count = 1;
            while (iterator.hasNext()) {
                iterator.next();
                if (count > size) {
                    return;
                }
                iterator.remove();
                ++count;
            }
        }
    }

    /**
     * Resumes the IM session only when the saved flag is set and the saved user has a non-blank
     * accid and token; LoginHelper reports back through onLoginSuccess or onLoginCode. Otherwise
     * the loading indicator is dismissed and the app goes straight to MainActivity.
     */
    final void autoLogin() {
        User user = PreferenceUtils.getUser();
        boolean autoLogin = PreferenceUtils.isLogin();
        if (autoLogin && user != null && !CommonUtils.isTextBlank(user.accid) && !CommonUtils.isTextBlank(user.token)) {
            LoginHelper.login(user.accid, user.token, this);
        } else {
            LoadingHelper.dismiss();
            gotoMain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // A back press finishes this screen directly instead of using the default handling; every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 底部按钮组件
     */
    private void showForgetPasswordSheet() {
        // The order of the four titles sets the index that onOtherButtonClick receives.
        ActionSheet.createBuilder(LoginActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getString(R.string.login_action_001),
                        getResources().getString(R.string.login_action_002),
                        getResources().getString(R.string.login_action_003),
                        getResources().getString(R.string.login_action_004))
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes 0 to 3 follow the order of the sheet titles, and each opens its configured URL
        // in a web view with a matching title. Each null check reloads the config only when that
        // field was never filled.
        switch (index) {
            case 0:
                if (forgetPasswordUrl == null) {
                    loadConfigUrls();
                }
                AppUtils.startWebView(LoginActivity.this, forgetPasswordUrl, 1, "忘记密码");
                break;
            case 1:
                if (forgetAccountUrl == null) {
                    loadConfigUrls();
                }
                AppUtils.startWebView(LoginActivity.this, forgetAccountUrl, 1, "忘记账号");
                break;
            case 2:
                if (bindPhoneUrl == null) {
                    loadConfigUrls();
                }
                AppUtils.startWebView(LoginActivity.this, bindPhoneUrl, 1, "绑定手机");
                break;
            case 3:
                if (unbindPhoneUrl == null) {
                    loadConfigUrls();
                }
                AppUtils.startWebView(LoginActivity.this, unbindPhoneUrl, 1, "解绑手机");
                break;
        }
    }

    private void showKickOutNotice() {
        // The dialog appears only when the intent carries KICK_OUT set to true; the content string
        // is formatted with an empty argument.
        if (getIntent().getBooleanExtra("KICK_OUT", false)) {
            NIMClient.getService(AuthService.class).getKickedClientType();
            EasyAlertDialogHelper.showOneButtonDiolag(LoginActivity.this, getString(R.string.kickout_notify),
                    String.format(getString(R.string.kickout_content), ""), getString(R.string.ok), true, null);
        }
    }

    /**
     * Both login outcomes close the loading indicator and continue to MainActivity.
     */
    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        LoadingHelper.dismiss();
        gotoMain();
    }

    @Override
    public void onLoginCode(int code) {
        LoadingHelper.dismiss();
        gotoMain();
    }

    /**
     * Finishing after the start removes this screen, so back from MainActivity does not return
     * here.
     */
    private void gotoMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Reads the history entry from the keyed tag that UserHistoryAdapter.getView sets under
        // R.id.nameTV. Without that tag, only the popup is dismissed.
        UserHistory userHistory = (UserHistory) view.getTag(R.id.nameTV);
        if (userHistory != null) {
            accountInput.setText(userHistory.userName);
        }
        userListDialog.dismissPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so TalkingData records the start and end of the login page.
        TalkingDataUtils.TDonPageStart(context, "登录页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataUtils.TDonPageEnd(context, "登录页面");
    }
}
