/*
 * Shared string keys and integer codes for intent extras, bundle arguments, tab selection and
 * push-message handling. The values act only as identifiers, so changing one breaks any sender or
 * receiver that still uses the old literal.
 */
package com.almenex.common;

public class Constants {

	/**
	 * extra 常量 key
	 */
	public static final String EXTRA_APP_QUIT = "appQuit";

	public static final String EXTRA_APP_IMQUIT = "APP_QUIT";

	public static final String KICK_OUT = "KICK_OUT";

	public static final String KEY_FMType = "fmType";

	/**
	 * Values carried under KEY_FMType; the DownLoadWebFragment factories pass -1 when no type is
	 * given.
	 */
	public static final int FMTYPE_HuaXiaoMi = 2;

	public static final int FMTYPE_DownLoad = 3;

	public static final String KEY_URL = "url";

	public static final String KEY_TITLE = "title";

	public static final String KEY_HEAD = "head";

	public static final String KEY_addTeamMember = "addTeamMember";

	public static final String KEY_TABTYPE = "tabType";

	public static final String KEY_profileUpdate = "profileUpdate";

	public static final String KEY_webReload = "webNeedReload";

	/**
	 * The tab ids are not consecutive, with 9 apart from 1 to 4, so they cannot be used as array
	 * indexes.
	 */
	public final static int TAB_HOME = 1;
	public final static int TAB_CONTACT = 2;
	public final static int TAB_PROFILE = 3;
	public final static int TAB_CHAT = 4;
	public final static int TAB_WORK = 9;

	public final static String HasHtmlVideo = "yunxuetang";

	/**
	 * jpush 消息key
	 */
	public static final String JPushBroadcastValueType="jpushBroadcastHtValueType";
	public static final String JPushBroadcastNotificationId="jpushBroadcastHtNotificationId";
	public static final String JPushValueType="jpushHtValueType";
	public static final String JPushHtHomeMsgTypeKey="0"; //首页消息类型
	public static final String JPushHtMyTeamTypeKey="2"; //我的团队消息类型

	/**
	 * 华小米
	 */
	public final static String KEY_SystemMessageType = "systemMessageType";
	public static final int Request_ID_HUAXIAOMI_Result = 1;

}
