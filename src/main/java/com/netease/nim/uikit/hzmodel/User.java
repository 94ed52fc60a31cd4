/*
 * Serializable holder of the signed-in user's profile, stored by PreferenceUtils as JSON under the
 * key "user". fastjson maps JSON keys to these public fields by name, so renaming a field changes
 * which stored values it receives.
 */
package com.netease.nim.uikit.hzmodel;

import java.io.Serializable;

public class User implements Serializable {

    public String user_id;

    public String appLinkUrl;

    public String token;

    public String accid;

    public String othermodel;

    /**
     * ID and CompanyID are ints, so they stay 0 when the JSON leaves them out.
     */
    public int ID;
    public String AndroidJPushUserID;
    public String LoginName;
    public String MobileNum;
    public String ChineseName;
    public String JPushUserID;
    public String NickName;
    public String PhoneCode;

    public int CompanyID;
    public String Password;
    public String BeginTime;

    public String ADAccount;

    public String EmployeeNo;

    public String HeadImageUrl;
    //二维码地址
    public String QRCode;
    //公司邮箱
    public String CompanyEmail;

    public String JPushTag;

    public String AndroidDeviceNum;

    public String JPushAlias;
    //首页第一个tab页的数据
    public String firstTabPageData;
    public String androidLatestVersion;

    public String ShareTitle;
    public String ShareDescription;
    public String ShareImageUrl;



}
