/*
 * Runnable that tells the session list's adapter to redraw only the row at the stored position.
 */
package com.almenex.huatone.fragment;

class NotifyItemChangedTask implements Runnable {

    final FMSessionList sessionList;

    final int position;

    NotifyItemChangedTask(FMSessionList sessionList, int position) {
        this.sessionList = sessionList;

        this.position = position;
    }

    @Override
    public void run() {
        sessionList.adapter.notifyItemChanged(position);
    }
}
