/*
 * Reports the outcome of a roaming recent-contact deletion with a short toast on the session
 * list's activity. On success it shows a success message, and on failure a message carrying the
 * response code.
 */
package com.almenex.huatone.fragment;

import android.widget.Toast;

import com.netease.nimlib.sdk.RequestCallback;

class DeleteResultCallback implements RequestCallback<Void> {
    final DeleteRoamingSessionListener listener;

    DeleteResultCallback(DeleteRoamingSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void param) {
        showDeleteSuccess(param);
    }

    public void showDeleteSuccess(Void param) {
        Toast.makeText(listener.sessionList.getActivity(), "delete success", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int code) {

        // The SDK's code is appended as-is, so a code of 500 gives the text "delete failed,
        // code:500".
        Toast.makeText(listener.sessionList.getActivity(), "delete failed, code:" + code, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onException(Throwable exception) {
    }


}
