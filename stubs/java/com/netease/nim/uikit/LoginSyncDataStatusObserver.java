// Stand-in for NetEase IM UI kit's LoginSyncDataStatusObserver: follows the IM service's data sync after a login.
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class LoginSyncDataStatusObserver {

    private static LoginSyncDataStatusObserver instance;

    private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;
    private final List<Observer<Void>> observers = new ArrayList<>();
    private final Observer<LoginSyncStatus> statusObserver = new SyncStatusObserver(this);

    public static synchronized LoginSyncDataStatusObserver getInstance() {
        if (instance == null) {
            instance = new LoginSyncDataStatusObserver();
        }
        return instance;
    }

    /** Follows the sync status; NimUIKit calls it before each login (registering twice is harmless). */
    void registerLoginSyncDataStatus() {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(statusObserver, true);
    }

    /**
     * True when the sync after the last login is already done; otherwise the observer is told
     * once it is, and false is returned.
     */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
            return true;
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        return false;
    }

    public void reset() {
        syncStatus = LoginSyncStatus.NO_BEGIN;
        observers.clear();
    }

    void onSyncStatus(LoginSyncStatus status) {
        syncStatus = status;
        if (status == LoginSyncStatus.SYNC_COMPLETED) {
            List<Observer<Void>> waiting = new ArrayList<>(observers);
            observers.clear();
            for (Observer<Void> observer : waiting) {
                observer.onEvent(null);
            }
        }
    }

    private static class SyncStatusObserver implements Observer<LoginSyncStatus> {
        final LoginSyncDataStatusObserver owner;

        SyncStatusObserver(LoginSyncDataStatusObserver owner) {
            this.owner = owner;
        }

        @Override
        public void onEvent(LoginSyncStatus status) {
            owner.onSyncStatus(status);
        }
    }
}
