/*
 * Delete handler for a saved-account row. The row's tag carries the UserHistory whose userName is
 * removed, and the dialog list is then refreshed from userHistories. A view without a tag is
 * ignored.
 */
package com.almenex.huatone.activity;

import android.view.View;

import com.almenex.huatone.mode.UserHistory;

class UserHistoryClickListener implements View.OnClickListener {
    final LoginActivity activity;

    UserHistoryClickListener(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View view) {
        UserHistory user = (UserHistory) view.getTag();
        if (user != null) {
            activity.removeUserHistory(user.userName);
            activity.userListDialog.setHistory(activity.userHistories);
        }
    }
}
