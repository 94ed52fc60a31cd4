/*
 * Handles the user-info response. Error code 1002 asks for a forced update and 1001 logs the user
 * out. Code 1 with a user replaces the activity's current user, saves it to preferences, updates
 * the app's user info and flags the profile for refresh.
 */
package com.almenex.huatone.activity;

import com.almenex.entity.SelectTeamMemberResult;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.AppUtils;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import okhttp3.Call;

class UserInfoCallback extends BaseHttpCallback {
    final MainActivity activity;

    UserInfoCallback(MainActivity context) {
        activity = context;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        SelectTeamMemberResult result = (SelectTeamMemberResult) x;
        // A null result is ignored. The codes are tested in order, and any other code changes
        // nothing.
        if (result == null) {
            return;
        }
        if ("1002".equals(result.errorCode)) {
            activity.alertForceUpdate(result.errorMessage);
        } else if ("1001".equals(result.errorCode)) {
            activity.alertLoginOut(result.errorMessage);
        } else if ("1".equals(result.errorCode) && result.result != null) {
            // The new user goes into the activity field, preferences and AppUtils, in that order,
            // before the profile flag is set.
            activity.currentUser = result.result;
            PreferenceUtils.setUser1(result.result);
            AppUtils.updateUserInfo(result.result);
            // FMProfile shows the new data on its next start.
            PreferenceUtils.setBooleanValue("profileUpdate", true);
        }
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
    }
}
