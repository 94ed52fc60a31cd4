// Stand-in for the IM SDK's service side: one in-memory IM service in this process behind every service interface.
package com.netease.nimlib.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data is this device's: it belongs to the account that last logged in and is dropped when another
 * account logs in. Observers and callbacks are posted to the main looper.
 */
final class NimCore implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        TeamService, TeamServiceObserver, UserService, MixPushService {

    static final NimCore INSTANCE = new NimCore();
    private static final String TAG = "NimCore";
    // chatting account value: the session list, every session read
    private static final String CHATTING_ALL = "all";
    // the status-bar notification: channel id and tag, and its id
    static final String NOTIFY_TAG = "nim";
    static final int NOTIFY_ID = 0;
    static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    final Handler main = new Handler(Looper.getMainLooper());

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<OnlineClient>>> clientObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<Team>>> teamUpdateObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<Team>> teamRemoveObservers = new CopyOnWriteArrayList<>();

    private Map<String, User> users;
    private String account;
    // the token this client logged in with
    private String token;
    private String lastAccount;
    private StatusCode status = StatusCode.UNLOGIN;
    private int kickedClientType;
    private volatile MsgAttachmentParser parser;
    private boolean noDisturbSet;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;
    private long lastTime;
    private Context context;
    private boolean notifying;
    private StatusBarNotificationConfig notifyConfig;
    // the latest message of each session the posted notification stands for, by session key
    private final Map<String, IMMessage> notified = new LinkedHashMap<>();

    // by session key, in arrival order
    private final Map<String, List<NimMessage>> history = new HashMap<>();
    private final Map<String, NimMessage> byUuid = new HashMap<>();
    private final Map<String, Recent> recents = new HashMap<>();
    private final Map<String, TeamInfo> teams = new LinkedHashMap<>();

    // ---------------------------------------------------------------- auth

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Checks the account and token against backend-data.json's users in this process and
        // succeeds at once, unlike the SDK, which authenticates with the IM server over the
        // network and reports the result later.
        User user = info == null ? null : users().get(info.getAccount());
        if (user == null || !user.token.equals(info.getToken())) {
            Log.i(TAG, "login refused: " + (info == null ? null : info.getAccount()));
            return new Call<>(ResponseCode.RES_EUIDPASS, null);
        }
        if (lastAccount != null && !lastAccount.equals(user.account)) {
            clearData();
        }
        account = lastAccount = user.account;
        token = user.token;
        kickedClientType = 0;
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        emit(syncObservers, LoginSyncStatus.BEGIN_SYNC);
        emit(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
        return new Call<>(ResponseCode.RES_SUCCESS, info);
    }

    @Override
    public synchronized int getKickedClientType() {
        return kickedClientType;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        observe(clientObservers, observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        observe(syncObservers, observer, register);
    }

    private void setStatus(StatusCode code) {
        status = code;
        emit(statusObservers, code);
    }

    // ---------------------------------------------------------------- messages and sessions

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>();
        for (Recent r : recents.values()) {
            list.add(r.copy());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new Call<>(ResponseCode.RES_SUCCESS, list);
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            NimMessage m = byUuid.get(uuid);
            if (m != null && m.local) {
                list.add(m);
            }
        }
        return list;
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        // QUERY_OLD is the only direction
        return new Call<>(ResponseCode.RES_SUCCESS, read(anchor, limit, asc, true));
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        // Reads this process's stored messages, including ones cleared locally, unlike the SDK,
        // which fetches the session's history from the IM server.
        List<IMMessage> list = read(anchor, limit, false, false);
        if (persist) {
            for (IMMessage m : list) {
                ((NimMessage) m).local = true;
            }
        }
        return new Call<>(ResponseCode.RES_SUCCESS, list);
    }

    /**
     * Messages of the anchor's session older than the anchor, newest first unless asc. An anchor not stored
     * (an empty one) is placed by its time, and time 0 reads from the newest message.
     */
    private List<IMMessage> read(IMMessage anchor, int limit, boolean asc, boolean localOnly) {
        List<NimMessage> all = history.get(key(anchor.getSessionId(), anchor.getSessionType()));
        List<IMMessage> out = new ArrayList<>();
        if (all == null) {
            return out;
        }
        int at = all.indexOf(byUuid.get(anchor.getUuid()));
        long t = anchor.getTime();
        for (int i = (at >= 0 ? at : all.size()) - 1; i >= 0 && out.size() < limit; i--) {
            NimMessage m = all.get(i);
            if ((at >= 0 || t == 0 || m.time < t) && (m.local || !localOnly)) {
                out.add(m);
            }
        }
        if (asc) {
            Collections.reverse(out);
        }
        return out;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    MsgAttachment parse(String json) {
        MsgAttachmentParser p = parser;
        return p == null ? null : p.parse(json);
    }

    @Override
    public synchronized void deleteRecentContact(RecentContact recent) {
        Recent r = recents.remove(key(recent.getContactId(), recent.getSessionType()));
        if (r != null) {
            emit(recentDeletedObservers, r.copy());
        }
    }

    @Override
    public synchronized InvocationFuture<Void> deleteRoamingRecentContact(String contactId, SessionTypeEnum sessionType) {
        // refused logged out, and for a session with neither a recent contact nor messages here
        String key = key(contactId, sessionType);
        int code = account == null ? ResponseCode.RES_ETIMEOUT
                : recents.containsKey(key) || history.containsKey(key) ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST;
        // Nothing is deleted in this stub, unlike the SDK, which removes the session's roaming
        // recent contact on the IM server; only the returned code tells the outcome.
        return new Call<>(code, null);
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        List<NimMessage> all = history.get(key(account, sessionType));
        if (all != null) {
            for (NimMessage m : all) {
                m.local = false;
            }
        }
    }

    @Override
    public synchronized void updateRecent(RecentContact recent) {
        Recent r = recents.get(key(recent.getContactId(), recent.getSessionType()));
        if (r != null) {
            r.tag = recent.getTag();
            r.extension = recent.getExtension() == null ? null : new HashMap<>(recent.getExtension());
        }
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Recent r = recents.get(key(account, sessionType));
        if (r != null && r.unread > 0) {
            r.unread = 0;
            emit(recentObservers, Collections.<RecentContact>singletonList(r.copy()));
            clearNotification();
        }
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
        if (!MSG_CHATTING_ACCOUNT_NONE.equals(account)) {
            clearNotification();
        }
        clearUnreadCount(account, sessionType);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    // this client sends no message, so no status changes and none is told
    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(recentDeletedObservers, observer, register);
    }

    /** Keeps the message and makes it its session's recent one; it counts unread unless chatted in. */
    private Recent store(NimMessage m) {
        String key = key(m.sessionId, m.sessionType);
        List<NimMessage> all = history.get(key);
        if (all == null) {
            all = new ArrayList<>();
            history.put(key, all);
        }
        all.add(m);
        byUuid.put(m.uuid, m);
        Recent r = recents.get(key);
        if (r == null) {
            r = new Recent(m.sessionId, m.sessionType);
            recents.put(key, r);
        }
        r.last = m;
        if (!chattedIn(m)) {
            r.unread++;
        }
        return r;
    }

    private boolean chattedIn(NimMessage m) {
        return m.sessionId.equals(chattingAccount) && m.sessionType == chattingType;
    }

    // strictly increasing, so sessions sort by arrival
    private long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    // ---------------------------------------------------------------- status-bar notifications

    synchronized void setContext(Context context) {
        this.context = context;
    }

    synchronized void toggleNotification(boolean on) {
        notifying = on;
    }

    synchronized void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notifyConfig = config;
    }

    /**
     * Unless off, the message's session (or "all") is chatted in, or it is no-disturb time: the one notification
     * now stands for its session too, and opens the launcher activity with the latest message of each.
     */
    private void notifyArrival(NimMessage m) {
        if (!notifying || CHATTING_ALL.equals(chattingAccount) || chattedIn(m) || inDownTime()) {
            return;
        }
        String key = key(m.sessionId, m.sessionType);
        notified.remove(key);
        notified.put(key, m);
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFY_TAG, label, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFY_CONTENT, new ArrayList<IMMessage>(notified.values()));
        Notification notification = new NotificationCompat.Builder(context, NOTIFY_TAG)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(label)
                .setContentText(notified.size() == 1 ? m.fromAccount + ": " + (m.content != null ? m.content : "[" + m.msgType + "]")
                        : notified.size() + " 个会话有新消息")
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFY_TAG, NOTIFY_ID, notification);
    }

    // its sessions are being read: the notification goes, and the next one starts afresh
    private void clearNotification() {
        if (!notified.isEmpty()) {
            notified.clear();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_TAG, NOTIFY_ID);
        }
    }

    // within [downTimeBegin, downTimeEnd) local time, which may wrap past midnight
    private boolean inDownTime() {
        if (notifyConfig == null || !notifyConfig.downTimeToggle) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int t = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = minutes(notifyConfig.downTimeBegin);
        int end = minutes(notifyConfig.downTimeEnd);
        return begin <= end ? begin <= t && t < end : t >= begin || t < end;
    }

    // "HH:mm"
    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---------------------------------------------------------------- teams, users, push

    @Override
    public synchronized InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        TeamInfo t = teams.get(teamId);
        if (t == null || !t.myTeam) {
            return new Call<>(ResponseCode.RES_ENONEXIST, null);
        }
        // Only the Extension field is applied in this stub. Any other TeamFieldEnum value, such as
        // the name, is dropped, yet still reported as success with an update event, unlike the
        // SDK, which changes that field.
        if (field == TeamFieldEnum.Extension) {
            t.extension = value == null ? null : value.toString();
        }
        emit(teamUpdateObservers, Collections.<Team>singletonList(t.copy()));
        return new Call<>(ResponseCode.RES_SUCCESS, null);
    }

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        TeamInfo t = teams.get(teamId);
        return t == null ? null : t.copy();
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        observe(teamUpdateObservers, observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        observe(teamRemoveObservers, observer, register);
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            // Looks accounts up in backend-data.json's users rather than on the IM server as the
            // SDK does, so accounts not listed there are left out of the result.
            User u = users().get(a);
            if (u != null) {
                list.add(u);
            }
        }
        return new Call<>(ResponseCode.RES_SUCCESS, list);
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return users().get(account);
    }

    @Override
    public synchronized boolean isPushNoDisturbConfigExist() {
        return noDisturbSet;
    }

    @Override
    public synchronized InvocationFuture<Void> setPushNoDisturbConfig(boolean enable, String startTime, String stopTime) {
        // no push is sent by this stand-in, so only the fact that a period was set is kept
        noDisturbSet = true;
        return new Call<>(ResponseCode.RES_SUCCESS, null);
    }

    /** The IM accounts of the backend replacement's data file, by accid. */
    private Map<String, User> users() {
        if (users == null) {
            users = new HashMap<>();
            try (InputStream in = NimCore.class.getClassLoader().getResourceAsStream("backend-data.json")) {
                if (in == null) {
                    Log.w(TAG, "backend-data.json not on the class path: no IM account");
                    return users;
                }
                JSONArray list = JSON.<JSONObject>parseObject(in, JSONObject.class).getJSONArray("users");
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    User u = new User(o.getString("imAccid"), o.getString("imToken"), o.getString("name"));
                    if (u.account != null && u.token != null) {
                        users.put(u.account, u);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "backend-data.json unreadable", e);
            }
        }
        return users;
    }

    // ---------------------------------------------------------------- the other side (ImServer)

    synchronized String deliver(String from, String teamId, MsgTypeEnum type, String content, Map<String, Object> remoteExtension) {
        boolean team = teamId != null;
        boolean custom = type == MsgTypeEnum.custom;
        NimMessage m = new NimMessage(UUID.randomUUID().toString(), team ? teamId : from,
                team ? SessionTypeEnum.Team : SessionTypeEnum.P2P, type, custom ? null : content, nextTime());
        m.fromAccount = from;
        m.direct = MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        m.remoteExtension = remoteExtension;
        m.attachJson = custom ? content : null;
        Recent r = store(m);
        emit(receiveObservers, Collections.<IMMessage>singletonList(m));
        emit(recentObservers, Collections.<RecentContact>singletonList(r.copy()));
        notifyArrival(m);
        return m.uuid;
    }

    synchronized void putTeam(String teamId, String name, String extension) {
        TeamInfo t = teams.get(teamId);
        if (t == null) {
            t = new TeamInfo(teamId);
            teams.put(teamId, t);
        }
        t.name = name;
        t.extension = extension;
        t.myTeam = true;
        emit(teamUpdateObservers, Collections.<Team>singletonList(t.copy()));
    }

    synchronized void dismissTeam(String teamId) {
        TeamInfo t = teams.get(teamId);
        if (t != null && t.myTeam) {
            t.myTeam = false;
            emit(teamRemoveObservers, t.copy());
        }
    }

    synchronized void kick(int clientType, boolean byOnlineClient) {
        if (account != null) {
            account = null;
            kickedClientType = clientType;
            setStatus(byOnlineClient ? StatusCode.KICK_BY_OTHER_CLIENT : StatusCode.KICKOUT);
        }
    }

    synchronized void reportOtherClients(int... clientTypes) {
        if (account != null) {
            List<OnlineClient> list = new ArrayList<>();
            for (int type : clientTypes) {
                list.add(new Client(type));
            }
            emit(clientObservers, list);
        }
    }

    synchronized void setNetwork(boolean up) {
        if (account != null && up == (status == StatusCode.NET_BROKEN)) {
            if (up) {
                setStatus(StatusCode.CONNECTING);
                setStatus(StatusCode.LOGINING);
                if (users().get(account).token.equals(token)) {
                    setStatus(StatusCode.LOGINED);
                } else {
                    // the IM side no longer takes the token: logged out until a login with the new one
                    account = null;
                    setStatus(StatusCode.PWD_ERROR);
                }
            } else {
                setStatus(StatusCode.NET_BROKEN);
            }
        }
    }

    synchronized void setToken(String account, String token) {
        User u = users().get(account);
        users().put(account, new User(account, token, u.name));
    }

    synchronized String currentAccount() {
        return account;
    }

    synchronized void reset() {
        clearData();
        account = token = lastAccount = null;
        status = StatusCode.UNLOGIN;
        context = null;
        notifying = false;
        notifyConfig = null;
        kickedClientType = 0;
        parser = null;
        noDisturbSet = false;
        users = null;
        for (List<?> list : Arrays.asList(statusObservers, clientObservers, syncObservers, receiveObservers, recentObservers,
                recentDeletedObservers, teamUpdateObservers, teamRemoveObservers)) {
            list.clear();
        }
    }

    private void clearData() {
        history.clear();
        byUuid.clear();
        recents.clear();
        teams.clear();
        notified.clear();
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
    }

    // ---------------------------------------------------------------- plumbing

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    // told to the observers registered when it runs on the main thread
    private <T> void emit(final List<Observer<T>> observers, final T event) {
        main.post(() -> {
            for (Observer<T> o : observers) {
                o.onEvent(event);
            }
        });
    }

    /** A result known at once, handed to the callback on the main thread unless aborted first. */
    static final class Call<T> implements AbortableFuture<T> {
        final int code;
        final T result;
        volatile boolean aborted;

        Call(int code, T result) {
            this.code = code;
            this.result = result;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            INSTANCE.main.post(() -> {
                if (aborted) {
                    return;
                }
                if (code == ResponseCode.RES_SUCCESS) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }

        @Override
        public boolean abort() {
            // Always true in this stub: the result is already known, so aborting only holds back
            // the posted callback.
            aborted = true;
            return true;
        }
    }

    /** A session's record; callers get copies, and updateRecent writes tag and extension back. */
    static final class Recent implements RecentContact, Cloneable {
        final String contactId;
        final SessionTypeEnum sessionType;
        int unread;
        NimMessage last;
        long tag;
        Map<String, Object> extension;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        Recent copy() {
            try {
                Recent r = (Recent) clone();
                r.extension = extension == null ? null : new HashMap<>(extension);
                return r;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public String getRecentMessageId() {
            return last.uuid;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last.msgType;
        }

        @Override
        public String getContent() {
            return last.content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return last.getAttachment();
        }

        @Override
        public long getTime() {
            return last.time;
        }

        // no row shows a message status, so none is kept
        @Override
        public void setMsgStatus(MsgStatusEnum status) {
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }

        @Override
        public Map<String, Object> getExtension() {
            return extension;
        }

        @Override
        public void setExtension(Map<String, Object> extension) {
            this.extension = extension;
        }
    }

    static final class TeamInfo implements Team, Cloneable {
        final String id;
        String name;
        String extension;
        boolean myTeam;

        TeamInfo(String id) {
            this.id = id;
        }

        TeamInfo copy() {
            try {
                return (TeamInfo) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getExtension() {
            return extension;
        }

        @Override
        public boolean isMyTeam() {
            return myTeam;
        }
    }

    static final class User implements NimUserInfo {
        final String account;
        final String token;
        final String name;

        User(String account, String token, String name) {
            this.account = account;
            this.token = token;
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    static final class Client implements OnlineClient {
        final int type;

        Client(int type) {
            this.type = type;
        }

        @Override
        public int getClientType() {
            return type;
        }
    }
}
