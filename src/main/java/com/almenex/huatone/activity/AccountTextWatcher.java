/*
 * Shows the login screen's clear-account button only while the account field has text.
 */
package com.almenex.huatone.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {
    final LoginActivity activity;

    AccountTextWatcher(LoginActivity context) {
        activity = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty is true for null or empty text. INVISIBLE, not GONE, keeps the
        // button's space, so the field's layout does not shift as text comes and goes.
        activity.clearAccountButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
