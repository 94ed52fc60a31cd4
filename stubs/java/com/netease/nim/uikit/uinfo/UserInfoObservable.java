// Stand-in for NetEase IM UI kit's UserInfoObservable: holds the user info observer type (the IM service reports no changes).
package com.netease.nim.uikit.uinfo;

import java.util.List;

public class UserInfoObservable {

    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }
}
