// Stand-in for Umeng's WeChat callback activity: no WeChat here, so it logs the callback intent and closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallback", "callback " + getIntent());
        finish();
    }
}
