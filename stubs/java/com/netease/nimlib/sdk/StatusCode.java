// Stand-in for the IM SDK's StatusCode: the connection and login state of this client.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    // another login of this account took over
    KICKOUT,
    // an online client of this account logged this one out
    KICK_BY_OTHER_CLIENT,
    // the IM side no longer takes this client's token
    PWD_ERROR;

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == PWD_ERROR;
    }
}
