// Stand-in for the IM SDK's OnlineClient: another client of this account that is online.
package com.netease.nimlib.sdk.auth;

public interface OnlineClient {
    // 1 Android, 2 iOS, 4 PC, 16 Web
    int getClientType();
}
