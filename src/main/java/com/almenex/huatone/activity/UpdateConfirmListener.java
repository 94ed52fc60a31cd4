/*
 * Update-dialog handler: confirm shows DownLoadWebFragment over the whole content area with the
 * server link, or a fixed fallback when the link is blank; cancel does nothing.
 */
package com.almenex.huatone.activity;

import com.almenex.common.DownLoadWebFragment;
import com.almenex.entity.CheckVersionResult;
import com.almenex.util.CommonUtils;
import com.almenex.widget.CustomDialog;

class UpdateConfirmListener implements CustomDialog.DialogInterfaceClickListener {
    final CheckVersionResult result;
    final AboutVersionCallback callback;

    UpdateConfirmListener(AboutVersionCallback _callback, CheckVersionResult _result) {
        callback = _callback;
        result = _result;
    }

    @Override
    public void confirm() {
        // result.result is non-null here, because AboutVersionCallback creates this listener only
        // after checking it.
        String url = result.result.appLinkUrl;
        DownLoadWebFragment f = DownLoadWebFragment.GetInstance(CommonUtils.isTextBlank(url) ? "http://app.example" : url, "华通", callback.activity);
        // commitAllowingStateLoss avoids the exception plain commit throws after the state is
        // saved.
        callback.activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitAllowingStateLoss();
    }

    @Override
    public void cancel() {

    }
}
