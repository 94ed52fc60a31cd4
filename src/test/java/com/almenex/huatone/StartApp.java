package com.almenex.huatone;

import android.app.Activity;
import android.widget.EditText;

import com.almenex.common.AppConfig;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.activity.SplashActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README, Start): runs only with -Dstart; -Daccount and -Dpassword log in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Assume.assumeNotNull(System.getProperty("start"));
        AppHost host = new AppHost();
        System.out.println("backend: " + AppConfig.BASE_URL);
        host.launch();
        host.runUntil(() -> !(host.current() instanceof SplashActivity) || AppHost.dialog() != null);
        host.run(2000);
        System.out.println(host.screen());

        String account = System.getProperty("account");
        if (account != null && host.current() instanceof LoginActivity) {
            Activity login = host.current();
            ((EditText) login.findViewById(R.id.txtAccount)).setText(account);
            ((EditText) login.findViewById(R.id.txtPassword)).setText(System.getProperty("password", ""));
            int toasts = ShadowToast.shownToastCount();
            login.findViewById(R.id.btnLogin).performClick();
            host.runUntil(() -> host.current() != login || ShadowToast.shownToastCount() > toasts);
            host.run(3000);
            System.out.println(host.screen());
        }
    }
}
