package com.almenex.huatone;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.mode.UserHistory;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nimlib.sdk.ImServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;
    private Activity login;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    // Opens Login with these names in its history, oldest first.
    private void openLogin(String... history) {
        List<UserHistory> names = new ArrayList<>();
        for (String name : history) {
            UserHistory h = new UserHistory();
            h.userName = name;
            names.add(h);
        }
        PreferenceUtils.setStringValue(PreferenceUtils.KeyUserHistory, JSON.toJSONString(names));
        host.launch();
        assertTrue(host.runUntil(() -> host.current() instanceof LoginActivity));
        login = host.current();
    }

    private String tapLogin(String account, String password) {
        ((EditText) login.findViewById(R.id.txtAccount)).setText(account);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btnLogin).performClick();
        host.runUntil(() -> ShadowToast.shownToastCount() > toasts || host.current() != login);
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenStoresUserAndOpensMain() {
        openLogin("a", "b", "c", "d", "lisi");
        assertEquals("请填写用户名", tapLogin(" ", "zs123456"));
        assertEquals("请填写密码", tapLogin("zhangsan", ""));
        assertEquals("密码错误", tapLogin("zhangsan", "wrong"));
        assertNull(tapLogin("zhangsan", "zs123456"));
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity));
        assertEquals("zhangsan", PreferenceUtils.getUser().accid);
        assertEquals("zhangsan", ImServer.currentAccount());
        // the name goes last, the oldest drops out beyond five
        List<String> names = new ArrayList<>();
        for (UserHistory h : JSON.parseArray(PreferenceUtils.getStringValue(PreferenceUtils.KeyUserHistory, ""), UserHistory.class)) {
            names.add(h.userName);
        }
        assertEquals(Arrays.asList("b", "c", "d", "lisi", "zhangsan"), names);
    }

    @Test
    public void historyPopupHelpSheetAndKickOutNotice() {
        openLogin("a", "b", "zhangsan", "c", "lisi");
        login.findViewById(R.id.userlist_visible_btn).performClick();
        PopupWindow popup = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.userHistoryLV);
        assertEquals(5, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertTrue(AppHost.text(newest).contains("lisi"));
        newest.findViewById(R.id.deleteBtn).performClick();
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        assertEquals("zhangsan", ((EditText) login.findViewById(R.id.txtAccount)).getText().toString());
        assertFalse(popup.isShowing());

        View clear = login.findViewById(R.id.clearBtn);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.txtAccount)).getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // one tap on the eye shows the password
        EditText password = login.findViewById(R.id.txtPassword);
        password.setText("zs123456");
        login.findViewById(R.id.password_visible_btn).performClick();
        assertTrue(AppHost.text(password).contains("zs123456"));

        login.findViewById(R.id.btnForgetPassword).performClick();
        host.run(100);
        AppHost.click(AppHost.dialog().getWindow().getDecorView(), "忘记账号");
        host.run(100);
        assertTrue(host.started.get(host.started.size() - 1).getStringExtra("url").endsWith("web/forget-account.html"));

        LoginActivity.start(host.current(), true);
        host.run(100);
        assertTrue(host.screen().contains("下线通知"));
    }
}
