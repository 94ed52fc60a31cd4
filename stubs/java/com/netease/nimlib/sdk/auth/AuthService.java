// Stand-in for the IM SDK's AuthService: login to the in-memory IM service of this process.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    // refused with ResponseCode.RES_EUIDPASS unless the pair is in backend-data.json
    AbortableFuture<LoginInfo> login(LoginInfo info);

    // client type of the one that kicked this client out, 0 if none
    int getKickedClientType();
}
