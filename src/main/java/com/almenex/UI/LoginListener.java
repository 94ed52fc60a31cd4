package com.almenex.UI;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * The outcome of LoginHelper.login: success with the IM login info, or the IM error code.
 */
public interface LoginListener {

    void onLoginSuccess(LoginInfo loginInfo);

    void onLoginCode(int code);
}
