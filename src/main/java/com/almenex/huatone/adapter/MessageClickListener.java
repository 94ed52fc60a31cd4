/*
 * Opens a web view for the message URL at the stored position. It reads adapter.dataList at click
 * time and does not keep the Message itself.
 */
package com.almenex.huatone.adapter;

import android.view.View;

import com.almenex.util.AppUtils;

class MessageClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        AppUtils.startWebView(adapter.context, adapter.dataList.get(position).getMsgUrl(), 0, "");
    }

    MessageClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
