package com.almenex.UI;

/**
 * The screen's answer to a finished action, e.g. LoginHttpMode's login.
 */
public interface ActionListener {

    void onConfirm();

    void onCancel();
}
