// Stand-in for NetEase IM UI kit's UserInfoObservable: the observers of user info changes (the IM service reports none).
package com.netease.nim.uikit.uinfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObservable {

    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }

    private final List<UserInfoObserver> observers = new ArrayList<>();

    void registerObserver(UserInfoObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }
}
