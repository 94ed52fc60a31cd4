/*
 * Shared click handler for LoginActivity's two clear buttons: it empties the matching account or
 * password input, then hides the clicked button.
 */
package com.almenex.huatone.activity;

import android.view.View;

import com.almenex.huatone.R;

class ClearTextClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ClearTextClickListener(LoginActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clearBtn)
            activity.accountInput.setText("");
        else if (view.getId() == R.id.clearBtn1)
            activity.passwordInput.setText("");
        // Runs for any clicked view; INVISIBLE keeps the button's layout space.
        view.setVisibility(View.INVISIBLE);
    }
}
