package com.almenex.huatone.fragment;

class RefreshTask implements Runnable {
    final FMSessionList sessionList;

    RefreshTask(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void run() {
        // Wraps queryRecentContacts so the re-query can be posted as a Runnable.
        sessionList.queryRecentContacts();
    }
}
