// Stand-in for NetEase IM UI kit's AitHelper: spots an @ of the logged-in account in a team message and marks its session.
package com.netease.nim.uikit.recent;

import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AitHelper {

    /** Extension key of a session holding the uuids of the messages that @ this account. */
    static final String KEY_AIT = "aitMessages";

    /** A received team message whose text has "@" and this account or its display name. */
    public static boolean isAitMessage(IMMessage message) {
        String account = NimUIKit.getAccount();
        if (message == null || account == null || message.getSessionType() != SessionTypeEnum.Team
                || message.getDirect() != MsgDirectionEnum.In || TextUtils.isEmpty(message.getContent())) {
            return false;
        }
        String content = message.getContent();
        return content.contains("@" + account) || content.contains("@" + UserInfoHelper.getUserName(account));
    }

    /** Marks the session as holding @-messages and saves it. */
    public static void setRecentContactAited(RecentContact recent, Set<IMMessage> messages) {
        List<String> uuids = new ArrayList<>();
        for (IMMessage message : messages) {
            uuids.add(message.getUuid());
        }
        Map<String, Object> extension = recent.getExtension() == null
                ? new HashMap<String, Object>() : new HashMap<>(recent.getExtension());
        extension.put(KEY_AIT, uuids);
        recent.setExtension(extension);
        NIMClient.getService(MsgService.class).updateRecent(recent);
    }

    public static boolean hasAitMessage(RecentContact recent) {
        return recent.getExtension() != null && recent.getExtension().get(KEY_AIT) != null;
    }

    /** Drops the mark once the session is read. */
    public static void clearRecentContactAited(RecentContact recent) {
        if (hasAitMessage(recent)) {
            Map<String, Object> extension = new HashMap<>(recent.getExtension());
            extension.remove(KEY_AIT);
            recent.setExtension(extension);
            NIMClient.getService(MsgService.class).updateRecent(recent);
        }
    }
}
