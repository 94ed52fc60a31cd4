/*
 * Profile tab that shows the stored user's name, employee number and avatar, and whose rows open
 * web pages, settings screens or a cache clear. initView reads the user and the configured page
 * URLs from PreferenceUtils once, when the view is first created. onStart rebinds the user when
 * the profileUpdate flag is set and shows the team red dot when MainActivity reports a badge.
 * Clicks go through one switch on view id, and TalkingData page timing starts in onResume and ends
 * in onPause.
 */
package com.almenex.huatone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.almenex.common.BaseFragment;
import com.almenex.common.MyApplication;
import com.almenex.common.TalkingDataUtils;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.AboutActivity;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.setting.AccountManagerActivity;
import com.almenex.huatone.setting.SetInfoActivity;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.util.ShareHelper;
import com.netease.nim.uikit.hzmodel.ConfigUrl;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.hzmodel.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class FMProfile extends BaseFragment implements View.OnClickListener, ActionSheet.ActionSheetListener {

    private TextView usernameText;
    private TextView employeeNoText;
    private ImageView avatar;
    private View personView;
    private View accountView;
    private View aboutView;
    private View clearCacheView;
    private View settingView;
	private View  rewardView ,pointView,teamView;

    private ShareHelper shareHelper;
    private View redDot;

    /**
     * Web page URLs taken from the stored config list; loadConfigUrls turns any missing one into
     * an empty string, so none is null after it runs.
     */
    private String personCenterUrl, rewardUrl, pointsUrl, teamUrl;


    /**
     * Does nothing before initView has found the dot view. Hiding uses GONE, so the dot takes no
     * space.
     */
    public void setRedDotVisible(boolean visible) {
        if (redDot != null) {
            if (visible) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view field is reused when present, so initView and its reads of the user and config
        // run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_profile, null);
            initView(view);
        }
        return view;
    }

    private void initView(View view) {
        user = PreferenceUtils.getUser();
        shareHelper = new ShareHelper(getActivity());
        redDot = view.findViewById(R.id.myTeamRedDot);
        usernameText = (TextView) view.findViewById(R.id.username);
        employeeNoText = (TextView) view.findViewById(R.id.employeeNoTV);
        avatar = (ImageView) view.findViewById(R.id.user_icon);
        personView = view.findViewById(R.id.table_person);
        pointView = view.findViewById(R.id.fm_profile_mypoint_view_id);
        rewardView = view.findViewById(R.id.fm_profile_myreward_view_id);
        teamView = view.findViewById(R.id.fm_profile_myTeam);
        accountView = view.findViewById(R.id.fm_profile_manager_account_view_id);
        aboutView = view.findViewById(R.id.profile_about);
        clearCacheView = view.findViewById(R.id.fm_profile_clear_cache_view_id);
        settingView = view.findViewById(R.id.fm_profile_setting_view_id);
        personView.setOnClickListener(this);
        pointView.setOnClickListener(this);
        rewardView.setOnClickListener(this);
        teamView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        loadConfigUrls();
        bindUser(user);

    }

    @Override
    public void onStart() {
        // The profileUpdate flag is cleared before refreshing, so one setting of the flag causes
        // one refresh.
        boolean needRefresh = PreferenceUtils.getBooleanValue("profileUpdate", false);
        if (needRefresh) {
            PreferenceUtils.setBooleanValue("profileUpdate", false);
            refreshUser();
        }
        // This path only ever turns the dot on.
        if (activity instanceof MainActivity && ((MainActivity) activity).profileBadgeShown) {
            setRedDotVisible(true);
        }
        super.onStart();
    }

    public void refreshUser() {
        // The user is re-read even before the views exist; binding waits for usernameText, so a
        // call before initView does not touch null views.
        user = PreferenceUtils.getUser();
        if (usernameText != null) {
            bindUser(user);
        }
    }

    private void loadConfigUrls() {
        // Each entry fills the URL field whose ID it matches: 3 personal center, 12 reward, 11
        // points, 21 team. Entries with empty values or other IDs are skipped, and a later entry
        // with the same ID overwrites an earlier one.
        List<ConfigUrl> configUrls = PreferenceUtils.getConfigUrls();
        if (!CommonUtils.isCollectionEmpty(configUrls)) {
            for (ConfigUrl url : configUrls) {
                if (!TextUtils.isEmpty(url.ConfigValue)) {
                    if (url.ID == 3) {
                        personCenterUrl = url.ConfigValue;
                    } else if (url.ID == 12) {
                        rewardUrl = url.ConfigValue;
                    } else if (url.ID == 11) {
                        pointsUrl = url.ConfigValue;
                    } else if(url.ID == 21){
                    	teamUrl = url.ConfigValue;
                    }
                }
            }
        }

        // Missing URLs become empty strings, which the click handler passes on to the web view as
        // they are.
        if (null == teamUrl) {
            teamUrl = "";
        }

        if (null == personCenterUrl) {
            personCenterUrl = "";
        }

        if (null == rewardUrl) {
            rewardUrl = "";
        }

        if (null == pointsUrl) {
            pointsUrl = "";
        }
    }

    private void bindUser(User user) {
        // A null user leaves the views untouched. An empty name or employee number keeps whatever
        // the view showed before, and the employee number view is only ever made visible here.
        if (user != null) {
            if (!CommonUtils.isTextEmpty(user.ChineseName)) {
                usernameText.setText(user.ChineseName);
            }
            if (!CommonUtils.isTextEmpty(user.EmployeeNo)) {
                // Example: EmployeeNo 1024 is shown as id：1024, with a full-width colon.
                employeeNoText.setText("id：" + user.EmployeeNo);
                employeeNoText.setVisibility(View.VISIBLE);
            }
           // The default head image shows while loading and when the URL fails to load.
           Glide.with(getActivity())
                    .load(user.HeadImageUrl)
					.placeholder(R.drawable.head_default)
					.error(R.drawable.head_default)
					.centerCrop()
					.crossFade()
                    .into(avatar);
        }
    }

    private void openAbout() {
        Intent intent = new Intent(activity, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.table_person:
            	if (null == personCenterUrl) {
                    loadConfigUrls();
                }
                AppUtils.startWebView(getActivity(), personCenterUrl, 1, "个人中心");
                break;

            case R.id.fm_profile_mypoint_view_id:
                AppUtils.startWebView(getActivity(), pointsUrl, 1, "我的积分");
                break;

            case R.id.fm_profile_myreward_view_id:
                AppUtils.startWebView(getActivity(), rewardUrl, 1, "我的奖励");
                break;
                
            case R.id.fm_profile_myTeam:
            	if (null == teamUrl) {
                    loadConfigUrls();
                }
                AppUtils.startWebView(getActivity(), teamUrl, 1, "我的团队");
                // Once the team page opens while the dot is showing, MainActivity's badge flag and
                // badge are cleared, so onStart stops showing the dot again; the cast assumes the
                // host is MainActivity.
                if(redDot.getVisibility() == View.VISIBLE){
                	((MainActivity)activity).profileBadgeShown = false;
                	((MainActivity)activity).setProfileBadgeVisible(false);
                }
                break;
                
        	case R.id.fm_profile_manager_account_view_id:
        		Intent intent =new Intent(getContext(), AccountManagerActivity.class);
        		startActivity(intent);
        		break;
            case R.id.fm_profile_clear_cache_view_id:
                // Glide's memory cache is cleared on the main thread, as that call requires, while
                // ClearCacheTask runs on a new thread.
                Glide.get(MyApplication.getInstance()).clearMemory();
                new Thread(new ClearCacheTask(this)).start();
                break;
  
            case R.id.profile_about:
                openAbout();
                break;
            case R.id.fm_profile_setting_view_id:
                startActivity(new Intent(getContext(), SetInfoActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Nothing happens when the action sheet closes.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }

    /**
     * 【分享方式】
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

        // Indexes 0, 1 and 2 share to SHARE_MEDIA.WEIXIN_CIRCLE, WEIXIN and SMS; any other index
        // does nothing.
        switch (index) {
            case 0:
                shareHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 1:
                shareHelper.share(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                shareHelper.share(SHARE_MEDIA.SMS);
                break;
        }
    }

	@Override
	public void onPause() {
		super.onPause() ;
		// Uses the same page name as onResume, so the start and end calls match.
		TalkingDataUtils.TDonPageEnd(getActivity(), "main我页");
	}

	@Override
	public void onResume() {
		super.onResume();
		TalkingDataUtils.TDonPageStart(getActivity() , "main我页");
	}
}
