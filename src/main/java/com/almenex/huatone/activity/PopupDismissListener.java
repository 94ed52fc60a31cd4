/*
 * Sets LoginActivity's userListHidden whenever the user-list popup closes, whatever caused the
 * dismissal.
 */
package com.almenex.huatone.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginActivity activity;

    PopupDismissListener(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onDismiss() {
        activity.userListHidden = true;
    }
}
