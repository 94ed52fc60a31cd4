/*
 * Hosts a WebViewFragment in add-member mode, built from the url and title in the starting intent,
 * with its title bar and bottom bar hidden. A member picked in a page opened from here comes back
 * through the shared preference KEY_addTeamMember, which is read on resume; addTeamMember then
 * packs the member as a script-call string under "fn", sets RESULT_OK and finishes.
 */
package com.almenex.imhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.almenex.common.BaseActivity;
import com.almenex.common.Constants;
import com.almenex.common.WebViewFragment;
import com.almenex.huatone.R;
import com.almenex.imhz.model.HTTeamMember;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

/**
 * 选择团队成员：以添加成员模式承载选择成员页，选中的成员以 "fn" 交回打开它的页面
 */
public class HTContactSelectActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.webview_ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WebViewFragment fragment = WebViewFragment.GetInstance(intent.getStringExtra(Constants.KEY_URL), intent.getStringExtra(Constants.KEY_TITLE));
        fragment.setAddTeamMember(true);
        fragment.setHideTitleBottomBar(true);
        fm.beginTransaction().add(R.id.fragment, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从本页打开的其他页面选中成员后，存下成员并关闭，回到这里取走
        String member = PreferenceUtils.getStringValue(Constants.KEY_addTeamMember, null);
        if (!TextUtils.isEmpty(member)) {
            // The key is cleared before parsing, so the stored member is handed on once even if
            // the activity resumes again.
            PreferenceUtils.setStringValue(Constants.KEY_addTeamMember, null);
            addTeamMember(JSON.parseObject(member, HTTeamMember.class));
        }
    }

    public void addTeamMember(HTTeamMember member) {
        Intent data = new Intent();
        // For a member with accid "a1" and name "x" the extra reads
        // addTeamMemberSuccess({"accid":"a1","name":"x"}); fastjson leaves out null fields.
        data.putExtra("fn", "addTeamMemberSuccess(" + JSON.toJSONString(member) + ")");
        setResult(RESULT_OK, data);
        finish();
    }
}
