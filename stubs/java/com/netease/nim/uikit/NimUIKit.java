// Stand-in for NetEase IM UI kit's NimUIKit: login through the IM stand-in, caches, online-state listeners, opening chats.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.session.ChatActivity;
import com.netease.nim.uikit.session.viewholder.MsgAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NimUIKit {

    private static String account;

    /** Once, from the Application: gives the storage helpers and the IM service their context. */
    public static void init(Context context) {
        StorageUtil.init(context);
        NIMClient.init(context);
    }

    public static String getAccount() {
        return account;
    }

    public static AbortableFuture<LoginInfo> doLogin(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus();
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new LoginCallback(loginInfo, callback));
        return future;
    }

    public static void clearCache() {
        account = null;
    }

    /** Draws messages whose attachment is of the given class in the chat screen. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        MsgAdapter.register(attachment, viewHolder);
    }

    public static void startP2PSession(Context context, String account) {
        ChatActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        ChatActivity.start(context, teamId, SessionTypeEnum.Team);
    }

    /** The IM service reports no one's online state, so it is off and its listeners are neither told nor kept. */
    public static boolean enableOnlineState() {
        return false;
    }

    public static void addOnlineStateChangeListeners(OnlineStateChangeListener listener) {
    }

    public static void removeOnlineStateChangeListeners(OnlineStateChangeListener listener) {
    }

    private static class LoginCallback implements RequestCallback<LoginInfo> {
        final LoginInfo loginInfo;
        final RequestCallback<LoginInfo> callback;

        LoginCallback(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
            this.loginInfo = loginInfo;
            this.callback = callback;
        }

        @Override
        public void onSuccess(LoginInfo param) {
            account = loginInfo.getAccount();
            callback.onSuccess(param);
        }

        @Override
        public void onFailed(int code) {
            callback.onFailed(code);
        }

        @Override
        public void onException(Throwable exception) {
            callback.onException(exception);
        }
    }
}
