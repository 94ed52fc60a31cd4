/*
 * Drives the messages tab of MainActivity under Robolectric while ImServer plays the remote users
 * and the IM server, then reads the session list back as text. Each test gets a fresh AppHost and
 * a logged-in user, opens Main on the messages tab through startMainOnMessages, feeds IM events
 * into ImServer, and calls AppHost.idle so the screen can react before asserting. The private
 * helpers turn the RecyclerView's attached children into name|time|digest|unread strings and send
 * touches to rows, so every assertion reads the rows as laid out at that moment.
 */
package com.almenex.huatone.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.almenex.huatone.AppHost;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.huatone.activity.MainActivity;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nimlib.sdk.ImServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The IM session list in Main, with ImServer as the other users and the IM server. */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    /**
     * The Robolectric application, used as the context for intents and as the target of shadowOf
     * when checking which activity was started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Recreated before each test; start, run, runUntil and current are called on this instance,
     * while logIn, idle, layout and find are called statically.
     */
    private AppHost host;

    @Before
    public void logIn() {
        // The host is built before AppHost.logIn, so each test begins with its own host and an
        // already signed-in session.
        host = new AppHost();
        AppHost.logIn();
    }

    /**
     * Newest message first: at start the team message is newer, so the team row leads and the
     * tip-only team never appears. After a second text from lisi that row leads with unread 2, and
     * the total badge reads 3, which is lisi's 2 plus the team's 1.
     */
    @Test
    public void sessionsSortedSystemTeamHiddenLiveUpdates() {
        ImServer.putTeam("t1", "项目组", null);
        ImServer.putTeam("t2", "通知群", null);
        ImServer.deliver("lisi", null, MsgTypeEnum.text, "你好", null);
        ImServer.deliver("wangwu", "t1", MsgTypeEnum.text, "开会", null);
        ImServer.deliver("admin", "t2", MsgTypeEnum.tip, "系统维护", null);
        MainActivity main = startMainOnMessages();
        assertEquals(Arrays.asList("项目组", "李四"), names(main));

        ImServer.deliver("lisi", null, MsgTypeEnum.text, "在吗", null);
        AppHost.idle();
        assertEquals(Arrays.asList("李四", "项目组"), names(main));
        // The regex accepts any time text in the second field but pins the digest to the latest
        // message and the unread count to 2; the row text is also the failure message, so a
        // mismatch shows the actual row.
        assertTrue(rowText(main, 0), rowText(main, 0).matches("李四\\|.*\\|在吗\\|2"));
        TextView badge = main.findViewById(R.id.unreadAllTV1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // a live tip in the hidden team counts nowhere
        ImServer.deliver("admin", "t2", MsgTypeEnum.tip, "系统升级", null);
        AppHost.idle();
        assertEquals(Arrays.asList("李四", "项目组"), names(main));
        assertEquals("3", badge.getText().toString());

        // a dismissed team's session goes
        ImServer.dismissTeam("t1");
        AppHost.idle();
        assertEquals(Arrays.asList("李四"), names(main));
    }

    /**
     * Pinning the second row moves it above a newer session and keeps it there when the other
     * session gets a fresh message. A local delete removes the row. The server-only delete reports
     * success by toast but leaves the local row in place, so one row remains.
     */
    @Test
    public void menuPinsDeletesAndDeletesOnServer() {
        ImServer.deliver("lisi", null, MsgTypeEnum.text, "你好", null);
        ImServer.deliver("wangwu", null, MsgTypeEnum.text, "hi", null);
        MainActivity main = startMainOnMessages();
        // The wangwu message was delivered after lisi's, so it is row 0 and lisi is row 1.
        assertEquals(Arrays.asList("wangwu", "李四"), names(main));

        menu(main, 1, main.getString(R.string.main_msg_list_sticky_on_top));
        assertEquals(Arrays.asList("李四", "wangwu"), names(main));
        ImServer.deliver("wangwu", null, MsgTypeEnum.text, "again", null);
        AppHost.idle();
        assertEquals(Arrays.asList("李四", "wangwu"), names(main));

        menu(main, 1, main.getString(R.string.main_msg_list_delete_chatting));
        assertEquals(Arrays.asList("李四"), names(main));

        // This item is matched by a literal label rather than a string resource, and find needs
        // the whole shown text to be equal.
        menu(main, 0, "删除该聊天（仅服务器）");
        assertEquals("delete success", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("李四"), names(main));
    }

    /**
     * Drags the only row's unread bubble far from where it went down. While the finger is down a
     * new session arrives but the list keeps its single row. After ACTION_UP the new session is
     * first, the dragged row's bubble is gone, and the badge is 1: lisi's 2 cleared, plus 1 from
     * the new message.
     */
    @Test
    public void explodedBubbleClearsItsUnreadCount() {
        ImServer.deliver("lisi", null, MsgTypeEnum.text, "一", null);
        ImServer.deliver("lisi", null, MsgTypeEnum.text, "二", null);
        MainActivity main = startMainOnMessages();
        TextView badge = main.findViewById(R.id.unreadAllTV1);
        assertEquals("2", badge.getText().toString());

        // The predicate accepts any DropFake, so the first one found inside the row is used as the
        // bubble.
        DropFake bubble = AppHost.find(row(main, 0), DropFake.class, v -> true);
        long down = SystemClock.uptimeMillis();
        // All three events share one down time, so they form a single gesture; the pointer moves
        // several hundred pixels from its down point before lifting.
        bubble.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 300, 400, 0));
        ImServer.deliver("wangwu", null, MsgTypeEnum.text, "三", null);
        AppHost.idle();
        assertEquals(Arrays.asList("李四"), names(main)); // held while dragging
        bubble.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 400, 600, 0));
        AppHost.idle();

        assertEquals(Arrays.asList("wangwu", "李四"), names(main));
        // After the new session took row 0, the dragged row is now at position 1.
        assertEquals(View.GONE, AppHost.find(row(main, 1), DropFake.class, v -> true).getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    /**
     * Checks the multi-client banner, then that a kick starts LoginActivity exactly once and that
     * the login screen shows the kick-out notice in a dialog. After logging in again with a new
     * Main, a second kick must again queue exactly one login start.
     */
    @Test
    public void bannerForOtherClientAndKickGoesToLoginOnce() {
        MainActivity main = startMainOnMessages();
        ImServer.reportOtherClients(4);
        AppHost.idle();
        View bar = main.findViewById(R.id.multiport_notify_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The expected label is the concatenation of two string resources.
        assertEquals(main.getString(R.string.multiport_logging) + main.getString(R.string.computer_version),
                ((TextView) bar.findViewById(R.id.multiport_desc_label)).getText().toString());

        // Clearing first means getNextStartedActivity can only return what the kick started.
        shadowOf(app).clearNextStartedActivities();
        ImServer.kick(1, false);
        AppHost.idle();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // A second queued start here would mean the kick was acted on twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        main.finish(); // the task cleared
        host.run(0);
        // LoginActivity is built directly from the captured intent, so whatever extras the kick
        // put there reach the login screen.
        Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        AppHost.idle();
        // The notice is looked up by its exact text inside the latest dialog's window, not in the
        // activity layout.
        TextView notice = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.kickout_notify));
        assertEquals(View.VISIBLE, notice.getVisibility());

        // logged in again: the next kick is handled by the new list only
        AppHost.logIn();
        startMainOnMessages();
        shadowOf(app).clearNextStartedActivities();
        ImServer.kick(4, true);
        AppHost.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Turning the network off shows the status bar and turning it on hides it again. After the
     * server-side token for zhangsan changes and the network drops and returns, the test expects a
     * login-failed toast and the same bar shown with a second message.
     */
    @Test
    public void networkBannerAndRefusedTokenShowsLoginFailed() {
        MainActivity main = startMainOnMessages();
        View bar = main.findViewById(R.id.status_notify_bar);
        ImServer.setNetwork(false);
        AppHost.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        ImServer.setNetwork(true);
        AppHost.idle();
        assertEquals(View.GONE, bar.getVisibility());

        // back on the network, the IM side no longer takes this client's token
        ImServer.setToken("zhangsan", "changed");
        ImServer.setNetwork(false);
        ImServer.setNetwork(true);
        AppHost.idle();
        assertEquals(main.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(main.getString(R.string.login_failed2), ((TextView) main.findViewById(R.id.status_desc_label)).getText().toString());
    }

    /**
     * Delivers a custom message whose JSON holds content and a button, then checks three things:
     * the row digest shows the content field, tapping the row starts ChatActivity, and opening the
     * captured IM notification leads to a chat showing the content and a TextView with id
     * msgItemBtnTV carrying btnTitle.
     */
    @Test
    public void notificationAndRowTapOpenChatDrawingHzButtonMessage() {
        ImServer.deliver("lisi", null, MsgTypeEnum.custom,
                "{\"type\":1,\"data\":{\"content\":\"请假申请待审批\",\"btnTitle\":\"去审批\",\"btnUrl\":\"approve.html\"}}", null);
        // no screen shows it: the IM notification does
        Intent notification = AppHost.imNotification();
        MainActivity main = startMainOnMessages();
        assertTrue(rowText(main, 0), rowText(main, 0).matches("李四\\|.*\\|请假申请待审批\\|1"));

        shadowOf(app).clearNextStartedActivities();
        // A hold of 0 ms is a plain tap, well under the long-press timeout that menu uses.
        press(main, 0, 0);
        Intent toChat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());

        // the notification opens the chat through Splash and Main
        host.start(notification);
        // runUntil answers whether the condition came true, so the assert fails if ChatActivity
        // never becomes current.
        assertTrue(host.runUntil(() -> host.current() instanceof ChatActivity));
        View chatRoot = host.current().getWindow().getDecorView();
        // The chat window is laid out before its texts are searched, as row and names do for Main.
        AppHost.layout(chatRoot);
        assertEquals(View.VISIBLE, find(chatRoot, "请假申请待审批").getVisibility());
        TextView button = find(chatRoot, "去审批");
        assertEquals(R.id.msgItemBtnTV, button.getId());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    /**
     * Idling after the start and again after the radio click lets Main finish starting and the tab
     * switch complete before any caller reads the list.
     */
    private MainActivity startMainOnMessages() {
        MainActivity main = (MainActivity) host.start(new Intent(app, MainActivity.class));
        AppHost.idle();
        main.findViewById(R.id.act_main_message_rb_id).performClick();
        AppHost.idle();
        return main;
    }

    // long press on a row, then the menu item
    private void menu(MainActivity main, int position, String item) {
        // Holding 100 ms past the system long-press timeout turns the press into a long press,
        // which opens the dialog that is searched for the item next.
        press(main, position, ViewConfiguration.getLongPressTimeout() + 100);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        AppHost.idle();
    }

    /**
     * Sends DOWN and UP to the RecyclerView itself at 5 px inside the row's top-left corner,
     * advancing the main looper by millis in between so time-based handling such as long press can
     * run. getLeft and getTop are relative to the list, which matches the coordinates the list
     * receives.
     */
    private static void press(MainActivity main, int position, long millis) {
        View row = row(main, position);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        long down = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Laying out first makes the attached children reflect the current adapter data;
        // getChildAt only sees attached rows and returns null past the last one.
        AppHost.layout(main.getWindow().getDecorView());
        return list.getChildAt(position);
    }

    private static List<String> names(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        AppHost.layout(main.getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first pipe-separated field of the row text is the session name.
            names.add(rowText(main, i).split("\\|")[0]);
        }
        return names;
    }

    // the row's shown texts: name|time|digest|unread
    private static String rowText(MainActivity main, int position) {
        // trim drops outer whitespace, then each newline-plus-two-spaces separator in
        // AppHost.text's output becomes a pipe.
        return AppHost.text(row(main, position)).trim().replace("\n  ", "|");
    }

    /**
     * Returns a TextView whose whole text equals text; a partial match is not found.
     */
    private static TextView find(View view, String text) {
        return AppHost.find(view, TextView.class, v -> text.equals(v.getText().toString()));
    }
}
