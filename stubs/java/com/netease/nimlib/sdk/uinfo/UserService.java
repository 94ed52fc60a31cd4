// Stand-in for the IM SDK's UserService: IM users, read from the backend replacement's data file.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    // the known ones among accounts
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

    // null if unknown
    NimUserInfo getUserInfo(String account);
}
