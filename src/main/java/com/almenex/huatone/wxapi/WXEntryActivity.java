/*
 * Activity that adds nothing to the WXCallbackActivity it extends.
 */
package com.almenex.huatone.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
