/*
 * Click listener bound to a session list whose handler ignores every click.
 */
package com.almenex.huatone.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final FMSessionList sessionList;

    EmptyClickListener(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onClick(View v) {
        // NOP.
    }
}
