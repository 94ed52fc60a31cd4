/*
 * Shows the installed version name and lets the user ask the server for a newer version. Tapping
 * the check button calls checkUpdate, which sends an authenticated request to the InspectUpdate
 * endpoint and hands the CheckVersionResult to AboutVersionCallback. When a download starts,
 * onDownLoadStart creates the progress dialog once and shows it, and onStop dismisses it if it is
 * still showing. onResume and onPause report page start and end to TalkingData under the same page
 * name.
 */
package com.almenex.huatone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almenex.common.BaseActivity;
import com.almenex.common.CommonFunction;
import com.almenex.common.DownLoadWebFragment;
import com.almenex.common.TalkingDataUtils;
import com.almenex.entity.CheckVersionResult;
import com.almenex.huatone.R;
import com.almenex.okhttp.HttpManager;
import com.almenex.util.AppUtils;

/**
 * desciption：关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, DownLoadWebFragment.UpdateAppListener {

    private Button checkVersionButton;
    private TextView versionText;

    private ProgressBar progressBar;

    /**
     * Request id passed to HttpManager for the version check.
     */
    private final int checkRequestId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_etone);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_etone;
    }

    private void initViews() {
        checkVersionButton = (Button) findViewById(R.id.about_check_version);
        versionText = (TextView) findViewById(R.id.version_code);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        checkVersionButton.setOnClickListener(this);
        // The label shows the version name read by AppUtils, not the version code.
        versionText.setText(AppUtils.getAppVersionName(this));
    }

    /**
     * 检查是否有新版本
     */
    private void checkUpdate() {
        // The same relative path serves as the request URL and as input for the auth headers, so
        // both must change together; the reply is parsed as CheckVersionResult and handled by
        // AboutVersionCallback.
        String baseUrl = "api/User/InspectUpdate/";
        HttpManager.download()
                .setRequestId(checkRequestId)
                .url(baseUrl)
                .headers(AppUtils.addAuthHeaders(baseUrl, null))
                .build()
                .execute(new AboutVersionCallback(this), CheckVersionResult.class);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_check_version:
                checkUpdate();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataUtils.TDonPageEnd(this, "关于页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataUtils.TDonPageStart(this, "关于页");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a progress dialog that is still showing when the screen stops.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onDownLoadStart() {
        // Created on the first download start and reused on every later start.
        if(dialog == null){
            dialog = CommonFunction.showProgressDialog(AboutActivity.this, getResources().getString(R.string.MSG_004), true);
        }
        dialog.show();
    }
}
