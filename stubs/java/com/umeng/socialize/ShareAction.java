// Stand-in for Umeng's ShareAction: WeChat targets go to the WeChat app if installed (else onError), SMS opens the SMS composer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{web.getTitle(), web.getDescription(), web.toUrl()}) {
            if (part != null && part.length() > 0) {
                body.append(body.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body.toString());
        } else {
            // Both WEIXIN and WEIXIN_CIRCLE send the same plain text to WeChat, whereas Umeng
            // targets chat and Moments separately.
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WEIXIN_PACKAGE)
                    .putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, new Throwable("没有安装应用", e));
            }
            return;
        }
        // Reports success once the activity starts rather than when sharing finishes, and never
        // calls onCancel, unlike Umeng.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
