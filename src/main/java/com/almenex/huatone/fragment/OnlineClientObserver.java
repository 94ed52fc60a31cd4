/*
 * Shows or hides the multiport notice bar from the list of other online clients. Only the first
 * client is considered, and its type picks the label suffix. Any unlisted type hides the bar, and
 * so does a null or empty list.
 */
package com.almenex.huatone.fragment;

import android.view.View;
import android.widget.TextView;

import com.almenex.huatone.R;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;

class OnlineClientObserver implements Observer<List<OnlineClient>> {
    final FMSessionList sessionList;

    OnlineClientObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onEvent(List<OnlineClient> onlineClients) {
        showOnlineClients(onlineClients);
    }

    public void showOnlineClients(List<OnlineClient> onlineClients) {
        // The bar is made visible before the type is checked, so the default branch has to hide it
        // again.
        if (onlineClients != null && onlineClients.size() != 0) {
            sessionList.multiportNotifyBar.setVisibility(View.VISIBLE);
            TextView desc = (TextView) sessionList.multiportNotifyBar.findViewById(R.id.multiport_desc_label);
            OnlineClient client = onlineClients.get(0);

            // Types 1 and 2 share the mobile label. A first client of type 4 shows the multiport
            // text followed by the computer label, and type 16 shows it followed by the web label.
            switch (client.getClientType()) {
                case 1:
                case 2:
                    desc.setText(this.sessionList.getString(R.string.multiport_logging) + this.sessionList.getString(R.string.mobile_version));
                    break;
                case 4:
                    desc.setText(this.sessionList.getString(R.string.multiport_logging) + this.sessionList.getString(R.string.computer_version));
                    break;
                case 16:
                    desc.setText(this.sessionList.getString(R.string.multiport_logging) + this.sessionList.getString(R.string.web_version));
                    break;
                default:
                    sessionList.multiportNotifyBar.setVisibility(View.GONE);
            }
        } else {
            sessionList.multiportNotifyBar.setVisibility(View.GONE);
        }
    }
}
