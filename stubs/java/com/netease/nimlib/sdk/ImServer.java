// Stand-in for the IM server's side of the NetEase IM SDK: plays the other users and clients for the start command and tests.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/**
 * Everything it does reaches the app as the IM service's observers on the main thread. Data goes to this
 * device's store (the account logged in, or about to log in).
 */
public final class ImServer {

    private ImServer() {
    }

    /**
     * A message from user from: to this account (teamId null) or in team teamId. content is the text, or
     * for MsgTypeEnum.custom the attachment JSON handed to the registered parser. Returns its uuid. With
     * notifications on (NIMClient.toggleNotification), a session not chatted in also gets the status-bar notification.
     */
    public static String deliver(String from, String teamId, MsgTypeEnum type, String content, Map<String, Object> remoteExtension) {
        return NimCore.INSTANCE.deliver(from, teamId, type, content, remoteExtension);
    }

    /** Adds the team with this account in it, or changes its name and extension. */
    public static void putTeam(String teamId, String name, String extension) {
        NimCore.INSTANCE.putTeam(teamId, name, extension);
    }

    /** The team is dismissed: it stays known, no longer this account's. */
    public static void dismissTeam(String teamId) {
        NimCore.INSTANCE.dismissTeam(teamId);
    }

    /** Logs this client out: KICKOUT, or KICK_BY_OTHER_CLIENT when an online client of the account did it. */
    public static void kick(int clientType, boolean byOnlineClient) {
        NimCore.INSTANCE.kick(clientType, byOnlineClient);
    }

    /** The other clients of this account now online (1/2 mobile, 4 PC, 16 web); none clears them. */
    public static void reportOtherClients(int... clientTypes) {
        NimCore.INSTANCE.reportOtherClients(clientTypes);
    }

    /**
     * The network drops (NET_BROKEN) or comes back: the client logs in again, or gets PWD_ERROR (and is logged
     * out) when the token it logged in with is no longer its account's.
     */
    public static void setNetwork(boolean up) {
        NimCore.INSTANCE.setNetwork(up);
    }

    /** The IM side's token for account (one of backend-data.json's) is now token; logins with another are refused. */
    public static void setToken(String account, String token) {
        NimCore.INSTANCE.setToken(account, token);
    }

    /** The account logged in to IM, null if none. */
    public static String currentAccount() {
        return NimCore.INSTANCE.currentAccount();
    }

    /** Forgets everything, as a fresh process would: data, login, observers, the attachment parser. */
    public static void reset() {
        NimCore.INSTANCE.reset();
    }
}
