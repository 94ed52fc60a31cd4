/*
 * A common base for screens. It sets the layout from getLayoutId, registers itself in the
 * application-wide activity list and removes itself on destroy. It plays slide animations on
 * startActivity and finish(true). Back presses pop the support fragment back stack before closing
 * the activity. It also provides the forced-logout and update alerts built on CustomDialog, and a
 * destroyed check that also works below API 17.
 */
package com.almenex.common;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.almenex.huatone.R;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.imhz.LoginHelper;
import com.almenex.widget.CustomDialog;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null before that.
     */
    public Context context = null;
    /**
     * Any dialog a subclass stores here is dismissed and dropped in onDestroy.
     */
    public Dialog dialog = null;
    private boolean destroyed = false;
    public FragmentManager fm;
    public boolean backRefresh = false;

    /**
     * Returning 0 skips setContentView, leaving the subclass to set its content another way.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0)
            setContentView(getLayoutId());
        context = this;
        MyApplication.getInstance().addActivity(this);
        fm = getSupportFragmentManager();

        setTranslucentBars(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by isDestroyedCompatible on API levels below 17.
        destroyed = true;
        MyApplication.getInstance().removeActivity(this);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the back key is consumed: with fragments on the back stack one is popped, otherwise
        // finish(true) closes the screen with the back animation. Other keys go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (fm.getBackStackEntryCount() > 0)
                fm.popBackStack();
            else
                finish(true);
            result = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        System.gc();
    }

    /**
     * Unchecked cast: T is inferred from the assignment target, so a wrong type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findViewByIds(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T findViewByIds(View layout, int id) {
        return (T) layout.findViewById(id);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity(Intent) call routed through this class plays the right-in, left-out
        // slide.
        this.overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_left_out);
    }

    /**
     * Plain finish() plays no custom transition; finish(true) adds the reverse slide.
     */
    public void finish(boolean isAnimation) {
        super.finish();
        if (isAnimation)
            this.overridePendingTransition(R.anim.activity_left_in,
                    R.anim.activity_right_out);

    }
    public void setTranslucentBars(boolean isTint) {
        // Acts only when isTint is true on KitKat or later; onCreate passes false, so nothing
        // changes by default.
        if( isTint && Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    public void alertLoginOut(String message){
        // The login state and the stored user are cleared before the dialog is shown, so the
        // session ends even if the user never taps. Confirming closes all registered activities
        // and opens LoginActivity.
        LoginHelper.logout(); //退出运营平台im
        //退出华通im
        PreferenceUtils.setIsLogin(false);

        PreferenceUtils.setUser(null);
        CustomDialog.showWithoutCancel(this, "提示", TextUtils.isEmpty(message) ? "您的账号在其他地方登录，您被踢下线了" :message, new CustomDialog.DialogInterfaceClickListener() {
            @Override
            public void confirm() {
                MyApplication.getInstance().finishAllActivity();
                BaseActivity.this.startActivity(new Intent(BaseActivity.this, LoginActivity.class));
            }

            @Override
            public void cancel() {

            }

        }).show();
    }

    public void alertForceUpdate(String message){
            CustomDialog.showWithoutCancel(this, "提示", TextUtils.isEmpty(message)?"有新的版本更新":message,  new CustomDialog.DialogInterfaceClickListener() {
                @Override
                public void confirm() {
                    WebViewFragment fragement=WebViewFragment.GetInstance(AppConfig.DOWNLOAD_URL, "华通");
                    // Replaces the whole content area with the download page.
                    // commitAllowingStateLoss lets this run even after the activity state has been
                    // saved.
                    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragement).commitAllowingStateLoss();
                }
                @Override
                public void cancel() {
                }
            }).show();
    }

    public void alertUpdate(String message, CustomDialog.DialogInterfaceClickListener listener){
        CustomDialog.showAlterDialog(this, "提示", TextUtils.isEmpty(message)?"有新的版本更新":message,true, listener).show();
    }

    public boolean isDestroyedCompatible() {
        // isDestroyed exists only from API 17; below that, the flag set in onDestroy or
        // isFinishing is used instead.
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(17)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
