/*
 * Processes the global configuration response for SplashActivity. A null or unexpected reply shows
 * the retry dialog through showInitError, code 1002 raises a force-update alert, and code 1001
 * opens LoginActivity. Code 1 with a non-empty list stores the URLs, applies any pending home-page
 * unzip, starts the version check for the entry with ID 20, and schedules msgNext after four
 * seconds. Posting to the activity's handler is guarded by a null check, because onDestroy clears
 * it.
 */
package com.almenex.huatone.activity;

import android.content.Intent;
import android.util.Log;

import com.almenex.entity.ConfigResult;
import com.almenex.okhttp.callback.BaseHttpCallback;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.util.FileUtils;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

import okhttp3.Call;

class ConfigCallback extends BaseHttpCallback {
    final SplashActivity activity;

    ConfigCallback(SplashActivity context) {
        activity = context;
    }

    @Override
    public void onResponse(Object x, int requestCode) {
        handleConfigResult((ConfigResult) x, requestCode);
    }

    @Override
    public void onError(Call call, Exception x, int requestCode) {
        if (AppUtils.debugEnabled)
            Log.i("imtest", "onError  出错了 msg=" + x.getMessage());
        activity.showInitError();
    }

    public void handleConfigResult(ConfigResult result, int requestCode) {
        if (result == null) {
            if (AppUtils.debugEnabled)
                Log.i("imtest", "onResponse  出错了");
            activity.showInitError();
        } else if ("1002".equals(result.errorCode)) {
            activity.alertForceUpdate(result.errorMessage);
        } else if ("1001".equals(result.errorCode)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else if ("1".equals(result.errorCode) && !CommonUtils.isCollectionEmpty(result.result)) {
            PreferenceUtils.setConfigUrls(result.result);

            ConfigUrl target = null;
            // After the loop, target is the matching entry only when has20 is true; otherwise it
            // is the last element, which is why the later check tests has20 and not just target.
            boolean has20 = false;//目前只要id=20的
            for (int i = 0; i < result.result.size(); i++) {
                target = result.result.get(i);
                if (target != null && 20 == target.ID) {
                    has20 = true;
                    break;
                }
            }

            // When the flag is set, a previously downloaded newHome.zip is unpacked over oldDir.
            // The flag is then cleared so a later launch does not unpack it again.
            if (PreferenceUtils.getBooleanValue("homeCacheIsUnZip", false)) {
                FileUtils.unzip(FileUtils.newDir + "newHome.zip", FileUtils.oldDir);
                PreferenceUtils.setBooleanValue("homeCacheIsUnZip", false);
            }

            if (has20 && target != null && !CommonUtils.isTextBlank(target.ConfigValue)) {
                activity.checkHomeVersion(target);
            }

            if (activity.handler != null)
                activity.handler.sendEmptyMessageDelayed(SplashActivity.msgNext, 4000);

        } else {
            if (AppUtils.debugEnabled)
                Log.i("imtest", "onResponse  结果不对");
            activity.showInitError();
        }
    }
}
