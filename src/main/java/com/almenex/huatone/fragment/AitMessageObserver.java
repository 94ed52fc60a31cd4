/*
 * Collects messages that mention the user into the session list's aitMessages map, keyed by
 * session id. Each session keeps a set of its mention messages, and the set grows as batches of
 * incoming messages arrive.
 */
package com.almenex.huatone.fragment;

import com.netease.nim.uikit.recent.AitHelper;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AitMessageObserver implements Observer<List<IMMessage>> {
    final FMSessionList sessionList;

    AitMessageObserver(FMSessionList sessionList) {
        this.sessionList = sessionList;
    }

    @Override
    public void onEvent(List<IMMessage> ims) {
        collectAitMessages(ims);
    }

    /**
     * A null batch is ignored and messages that are not mentions are skipped. A session's set is
     * created and stored on that session's first mention, so later mentions in the same batch or
     * later batches add to the same set.
     */
    public void collectAitMessages(List<IMMessage> ims) {
        if (ims != null) {
            for (IMMessage im : ims) {
                if (AitHelper.isAitMessage(im)) {
                    Set<IMMessage> aitMessages = sessionList.aitMessages.get(im.getSessionId());
                    if (aitMessages == null) {
                        aitMessages = new HashSet();
                        sessionList.aitMessages.put(im.getSessionId(), aitMessages);
                    }

                    aitMessages.add(im);
                }
            }
        }

    }
}
