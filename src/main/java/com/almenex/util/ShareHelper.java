/*
 * Shares a web card to the platform the caller picks, with a fixed link, the title from AppConfig
 * and a fixed description. The helper is its own share listener: only failures are reported, as a
 * toast showing the throwable's message, while start, success and cancel do nothing.
 */
package com.almenex.util;

import android.app.Activity;

import com.almenex.common.AppConfig;
import com.almenex.widget.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享应用下载链接
 */
public class ShareHelper implements UMShareListener {

    private static final String SHARE_URL = "http://app.example";

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(SHARE_URL);
        web.setTitle(AppConfig.huatongStr);
        web.setDescription("华通移动办公，欢迎下载使用");
        // setCallback(this) routes the outcome to the listener methods below.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(this).share();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtil.show(activity, "分享失败：" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
