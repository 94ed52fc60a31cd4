/*
 * Shows the user's recent chat sessions from the NIM SDK in a RecyclerView and keeps them current
 * through SDK observers. onActivityCreated builds the adapter over the shared recentContacts list,
 * then registerAllObservers (given a login token) schedules a delayed query and registers message,
 * contact, team, friend, auth, drop and online-state observers; onDestroy unregisters them all.
 * Loaded results move from pendingContacts into recentContacts in finishLoadingRecent, while
 * incoming batches go through mergeRecentContacts; both paths prune non-activated team sessions,
 * sort, redraw and report the total unread count to the callback. A team counts as activated if
 * its id is in the in-memory activeTeamIds list or its extension JSON has activeTeam set, and
 * activateTeam writes both.
 */
package com.almenex.huatone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.almenex.util.AppUtils;
import com.almenex.util.CommonUtils;
import com.almenex.util.DebugLog;
import com.almenex.common.BaseFragment;
import com.almenex.common.Constants;
import com.almenex.common.MyApplication;
import com.almenex.common.TalkingDataUtils;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.LoginActivity;
import com.almenex.imhz.LoginHelper;
import com.almenex.imhz.config.Preferences;
import com.almenex.imhz.reminder.ReminderManager;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.OnlineStateChangeListener;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.hzmodel.PreferenceUtils;
import com.netease.nim.uikit.model.TeamClientExt;
import com.netease.nim.uikit.recent.AitHelper;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.adapter.RecentContactAdapter;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Fragment listing recent sessions. Observers are registered only when a login token exists and
 * onActivityCreated has run, and are torn down in onDestroy.
 */
public class FMSessionList extends BaseFragment{
    /**
     * Built over recentContacts itself in initRecyclerView, so the view changes by mutating that
     * list and then calling notifyDataSetChanged.
     */
    RecentContactAdapter adapter;

    /**
     * Created lazily by ensureCallback; it is told when a load finishes and whenever refreshList
     * recomputes the unread total.
     */
    RecentContactsCallback callback;

    /**
     * Number of history messages pulled for each non-activated team session in loadTeamHistory.
     */
    private final int pullLimit = 10;

    /**
     * Hidden in initViews; nothing in this class shows it again.
     */
    View statusNotifyBar;
    TextView statusDescLabel;
    View multiportNotifyBar;

    private RecyclerView recyclerView;
    private View emptyBg;
    private TextView emptyHintView;
    /**
     * registerAllObservers does nothing with a token until this is true, because the lists and the
     * adapter exist only after initRecyclerView.
     */
    public boolean activityCreated = false;

    /**
     * Checked by queryRecentContacts and loadRecentContactsDelayed to skip new loads;
     * reloadIfEmpty forces it back to false.
     */
    boolean requesting = false; // 是否正在加载
    List<RecentContact> recentContacts; // 当前内存的全部会话项
    Map<String, RecentContact> recentContactMap;
    SimpleClickListener<RecentContactAdapter> itemClickListener = new SessionClickListener(this);

    // 联系人或群的回话
    List<RecentContact> pendingContacts; // 加载过程中的临时列表

    /**
     * Team sessions dropped by pruneInactiveTeams, keyed by contact id, so a later prune of the
     * same team overwrites the earlier entry.
     */
    private Map<String, RecentContact> removedTeams = new HashMap<>();

    /**
     * Reused one-element buffer for the blocking uuid lookup in isTeamSystemContact; it is cleared
     * on each call.
     */
    private List<String> recentMessageIds = new ArrayList<>(1);
    /**
     * Scratch field shared by isTeamSystemContact and isSystemMessage; it only holds the extension
     * read by the most recent call.
     */
    private Map remoteExtension = null;
    /**
     * Ids activated during this fragment's life; activateTeam appends without checking, so an id
     * can appear more than once.
     */
    private List<String> activeTeamIds = new ArrayList<>();
    /**
     * @-messages per team id; mergeRecentContacts applies them to matching team sessions and then
     * clears the whole map, even for teams absent from the batch.
     */
    Map<String, Set<IMMessage>> aitMessages = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept, so initViews runs once per fragment instance even if
        // onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.session_list, null);
            initViews();
        }
        return view;
    }

    private void initViews() {
        statusNotifyBar = view.findViewById(R.id.status_notify_bar);
        statusDescLabel = (TextView) view.findViewById(R.id.status_desc_label);
        statusNotifyBar.setVisibility(View.GONE);
        multiportNotifyBar = view.findViewById(R.id.multiport_notify_bar);
        multiportNotifyBar.setVisibility(View.GONE);
        multiportNotifyBar.setOnClickListener(new EmptyClickListener(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyBg = view.findViewById(R.id.emptyBg);
        emptyHintView = (TextView) view.findViewById(R.id.message_list_empty_hint);
    }

    @Override
    public void onDestroy() {
        // Unregistered whatever the token: logout and kick-out clear it before the activity goes.
        registerAuthObservers(false);
        registerObservers(false);
        registerDropListener(false);
        registerOnlineStateListener(false);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before registerAllObservers, which tests this flag.
        activityCreated = true;
        initRecyclerView();
        registerAllObservers();
    }

    /**
     * Without a token no observer is registered and the empty background shows the login-failed
     * text instead.
     */
    public void registerAllObservers() {
        if (AppUtils.hasToken()) {
            if (activityCreated) {
                registerAuthObservers(true);
                loadRecentContactsDelayed(true);
                registerObservers(true);
                registerDropListener(true);
                registerOnlineStateListener(true);
            }
        }else{
            emptyBg.setVisibility(View.VISIBLE);
            emptyHintView.setText(R.string.login_failed1);
        }
    }

    public void reloadIfEmpty() {
        if(AppUtils.hasToken()){
            // Null means initRecyclerView has not run yet; only an already empty list triggers a
            // reload, and requesting is cleared so loadRecentContactsDelayed is not skipped.
            if (recentContacts != null && recentContacts.size() == 0) {
                requesting = false;
                loadRecentContactsDelayed(true);
            }
        }
    }

    /**
     * One comparator instance shared by all fragments, used by sortContacts.
     */
    private static Comparator<RecentContact> sessionComparator = new SessionComparator();

    /**
     * Skipped while a request is flagged or without a token. The progress dialog appears only when
     * the messages tab is current. Results arrive in RecentContactsQueryCallback.
     */
    final void queryRecentContacts() {
        if (!requesting && AppUtils.hasToken()) {
            if(AppUtils.getCurrentTab() == Constants.TAB_CHAT){
                DialogMaker.showProgressDialog(getActivity(), null, true);
            }
            NIMClient.getService(MsgService.class).queryRecentContacts()
                    .setCallback(new RecentContactsQueryCallback(this));
        }
    }

    /**
     * Delay is 250 ms when justLoadRemote is true and 0 otherwise; every call shown here passes
     * true.
     */
    private void loadRecentContactsDelayed(boolean justLoadRemote) {
        if (!requesting) {
            getHandler().postDelayed(new RefreshTask(this), justLoadRemote ? 250 : 0);
        }
    }

    final void finishLoadingRecent() {
        // The list is emptied first, so a null pendingContacts leaves the screen with no sessions.
        recentContacts.clear();
        if (pendingContacts != null) {
            recentContacts.addAll(pendingContacts);
            pendingContacts = null;
        }
        // Pruning runs before refreshList so removed team sessions never reach the sort, the
        // unread total or the adapter.
        pruneInactiveTeams(recentContacts);
        refreshList(true);
        DialogMaker.dismissProgressDialog();
        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    /**
     * 加载未读的群会话@消息
     * <p>
     * 至少会查询一条，可能有多条的情况，如1、2、3并且2、3都是@，就会去查询
     *
     * @param recentContact 最近联系人
     */
    void loadUnreadTeamMessages(RecentContact recentContact) {
        if (recentContact == null) {
            return;
        }

        if (recentContact.getSessionType() != SessionTypeEnum.Team) {
            return;
        }
        if (recentContact.getUnreadCount() <= 0) {
            return;
        }

        List<String> uuids = new ArrayList<String>(1);
        uuids.add(recentContact.getRecentMessageId());
        List<IMMessage> msgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (msgList == null || msgList.size() < 1) {
            return;
        }

        // The newest message is the anchor and the query takes unreadCount - 1 older ones, so with
        // 3 unread it reads the anchor plus 2 older messages, covering every unread message.
        IMMessage anchor = msgList.get(0);

        //获取当前群未读的消息
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, recentContact.getUnreadCount() - 1, false)
                .setCallback(new SessionAitCallback(this, anchor, recentContact));
    }

    // 初始化消息列表
    private void initRecyclerView() {
        // Both lists are created here, after the view exists; until then recentContacts is null,
        // which reloadIfEmpty and onKickedOut check for.
        recentContacts = new ArrayList<>();
        recentContactMap = new HashMap<>(3);
        // adapter
        adapter = new RecentContactAdapter(recyclerView, recentContacts);
        // callback
        ensureCallback();
        // adapter
        adapter.setCallback(callback);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // item click listener
        recyclerView.addOnItemTouchListener(itemClickListener);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        // Drag-to-dismiss handling for unread badges is set here, once per view setup, unlike the
        // completion listener added in registerDropListener.
        DropManager.getInstance().setDropListener(new SessionDropListener(this));
    }

    private void ensureCallback() {
        if (callback == null) {
            callback = new SessionRecentContactsCallback(this);
        }
    }

    // 显示长按菜单
    void showContactMenu(RecentContact recent, int position) {
        // The menu offers delete, a sticky toggle and a server-only delete; the sticky label
        // depends on tag bit 1.
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        alertDialog.setTitle(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));

        alertDialog.addItem(getString(R.string.main_msg_list_delete_chatting), new SessionDeleteListener(this, recent, position));
        // 联系人置顶tag
        alertDialog.addItem(hasTag(recent, 1L) ? getString(R.string.main_msg_list_clear_sticky_on_top)
                : getString(R.string.main_msg_list_sticky_on_top), new SessionTopToggleListener(this, recent));
        alertDialog.addItem("删除该聊天（仅服务器）", new DeleteRoamingSessionListener(this, recent));
        alertDialog.show();
    }

    // 刷新页面
    final void refreshEmptyView() {
        // The whole list is redrawn each time; the hint text set here replaces the login-failed
        // text from registerAllObservers.
        adapter.notifyDataSetChanged();
        boolean showEmpty = recentContacts.isEmpty() && requesting;
        emptyBg.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        emptyHintView.setText("还没有会话，在联系人中找个人聊聊吧！");
    }

    // 刷新页面
    void refreshList(boolean isRefreshTitle) {
        // Sorting in place happens before the adapter is notified. With unread counts 2, 0 and 5
        // the callback receives 7.
        sortContacts(recentContacts);
        refreshEmptyView();
        if (isRefreshTitle) {
            int unreadNum = 0;
            for (RecentContact recentContact : recentContacts) {
                unreadNum += recentContact.getUnreadCount();
            }
            if (callback != null) {
                callback.onUnreadCountChange(unreadNum);
            }
        }
    }

    // 排序
    private void sortContacts(List<RecentContact> recentContacts) {
        // An empty list is left untouched.
        if (recentContacts.size() == 0) {
            return;
        }
        Collections.sort(recentContacts, sessionComparator);
    }

    /**
     * The id is recorded locally first so isTeamActivated answers true at once, before the team
     * extension update reaches TeamDataCache; the extension is written as JSON of a new
     * TeamClientExt with activeTeam true.
     */
    void activateTeam(String teamId) {
        TeamClientExt clientExt = new TeamClientExt();
        clientExt.activeTeam = true;
        activeTeamIds.add(teamId);
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Extension, JSON.toJSONString(clientExt));
    }

    /**
     * 会话通道是否为服务器消息类型
     *
     * @param recentContact
     * @return true:是，false:不是
     */
    private boolean isTeamSystemContact(RecentContact recentContact) {
        if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            recentMessageIds.clear();
            recentMessageIds.add(recentContact.getRecentMessageId());
            // Blocking lookup of the session's latest message; a remote extension with
            // systemMessageType "1", or a tip or notification as the session's last message type,
            // marks the session as system.
            List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(recentMessageIds);
            if (!CommonUtils.isCollectionEmpty(messages)) {
                if (messages.get(0) != null) {
                    remoteExtension = messages.get(0).getRemoteExtension();
                    if (remoteExtension != null && "1".equals(remoteExtension.get("systemMessageType"))) {
                        return true;
                    }
                }
            }

            if (recentContact.getMsgType() == MsgTypeEnum.tip || recentContact.getMsgType() == MsgTypeEnum.notification) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isTeamSystemContact applied to one message without a lookup; non-team messages
     * always yield false.
     */
    boolean isSystemMessage(IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.Team) {
            remoteExtension = message.getRemoteExtension();
            if ((remoteExtension != null && "1".equals(remoteExtension.get("systemMessageType")))
                    || message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification) {
                return true;
            }
        }
        return false;
    }

    // 查询群组激活状态
    private boolean isTeamActivated(String teamId) {
        // Linear scan of activeTeamIds comparing by equals.
        boolean isHit = false;
        for (int i = 0; i < activeTeamIds.size(); i++){
            if (activeTeamIds.get(i).equals(teamId)) {
                isHit = true;
                break;
            }
        }

        return isHit;
    }
    
    // 查询群会话是否已激活
    boolean isActiveTeamSession(SessionTypeEnum sessionType, String contactId) {
        // The local list is checked before TeamDataCache; a team missing from the cache, an empty
        // extension or any non-team session gives false.
        if (sessionType == SessionTypeEnum.Team) {            
            if (isTeamActivated(contactId)) {
                return true;
            }

            Team team = TeamDataCache.getInstance().getTeamById(contactId);

            if(team == null) {
                return false;
            }

            if (!CommonUtils.isTextEmpty(team.getExtension())) {
                TeamClientExt teamClientExt = JSON.parseObject(team.getExtension(), TeamClientExt.class);
                if (teamClientExt != null && teamClientExt.activeTeam) {
                    return true;
                }
            }               
        }

        return false;
    }

    // 注册所有观察者
    private void registerObservers(boolean register) {
        // Every observer is added or removed by the same flag; observeReceiveMessage is called
        // twice with two different observers, and user-info observers use separate register and
        // unregister helpers.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(receiveMessageObserver, register);
        // 注册最近联系人刷新的观察者
        service.observeRecentContact(recentContactObserver, register);
        // 注册最近消息变化的observer
        service.observeMsgStatus(msgStatusObserver, register);
        // 注册会话删除的observer
        service.observeRecentContactDeleted(contactDeletedObserver, register);
        // 注册消息传入事件
        service.observeReceiveMessage(messageBatchObserver, register);
        // 注册群资料变动的observer
        registerTeamObserver(register);
        // 注册群成员资料变动的observer
        registerTeamMemberObserver(register);
        // 注册好友资料变动的observer
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendDataObserver, register);
        // 用户资料（包括好友关系）变化通知
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    /**
     * The observer is created once and kept, so unregisterUserInfoObserver removes the same
     * instance that was registered.
     */
    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoChangeObserver(this);
        }
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    // 接收新消息
    Observer<List<IMMessage>> messageBatchObserver = new IncomingMessageObserver(this);

    // 接收新消息
    private Observer<List<IMMessage>> receiveMessageObserver = new AitMessageObserver(this);

    // 最近联系人变化
    Observer<List<RecentContact>> recentContactObserver = new RecentContactsObserver(this);

    // 会话删除
    Observer<RecentContact> contactDeletedObserver = new RecentContactRemovedObserver(this);

    // 友人数据改变
    FriendDataCache.FriendDataChangedObserver friendDataObserver = new FriendChangeObserver(this);

    // 好友状态变化
    private UserInfoObservable.UserInfoObserver userInfoObserver;

    // 注册群组更新
    TeamDataCache.TeamDataChangedObserver teamDataObserver = new TeamChangeObserver(this);

    // 注册群成员更新
    TeamDataCache.TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberChangeObserver(this);

    /**
     * TeamDataCache has separate register and unregister methods, so the flag picks one.
     */
    private void registerTeamObserver(boolean register) {
        if (register) {
            TeamDataCache.getInstance().registerTeamDataChangedObserver(teamDataObserver);
        } else {
            TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamDataObserver);
        }
    }

    private void registerTeamMemberObserver(boolean register) {
        if (register) {
            TeamDataCache.getInstance().registerTeamMemberDataChangedObserver(teamMemberObserver);
        } else {
            TeamDataCache.getInstance().unregisterTeamMemberDataChangedObserver(teamMemberObserver);
        }
    }

    // 注册 Drop 监听
    DropCover.IDropCompletedListener dropCompletedListener = new DropCompletedListener(this);

    /**
     * The same listener instance is added and removed so removal matches.
     */
    private void registerDropListener(boolean register) {
        if (register) {
            DropManager.getInstance().addDropCompletedListener(dropCompletedListener);
        } else {
            DropManager.getInstance().removeDropCompletedListener(dropCompletedListener);
        }
    }


    /**
     * 消息状态变化观察者
     */
    Observer<IMMessage> msgStatusObserver = new MessageStatusObserver(this);

    /**
     * Matches on contact id only, ignoring session type, unlike the duplicate check in
     * mergeRecentContacts.
     */
    boolean isNewContact(RecentContact recentContact) {
        for (int i = 0; i < recentContacts.size(); i++) {
            if (recentContacts.get(i).getContactId().equals(recentContact.getContactId())) {
                return false;
            }
        }
        return true;
    }

    void mergeRecentContacts(List<RecentContact> recentContacts) {
        // 加入重复判断以排除问题数据
        for (RecentContact itemRecent : recentContacts) {
            // An existing entry with the same contact id and session type is removed so each
            // incoming item replaces its old entry instead of being added twice.
            int duplicateItemIndex = -1;
            for (int i = 0; i < this.recentContacts.size(); i++) {
                if (itemRecent.getContactId().equals(this.recentContacts.get(i).getContactId())
                        && itemRecent.getSessionType() == this.recentContacts.get(i).getSessionType()) {
                    duplicateItemIndex = i;
                    break;
                }
            }

            if (duplicateItemIndex >= 0) {
                this.recentContacts.remove(duplicateItemIndex);
            }

            // A team the user no longer belongs to is skipped after its old entry was removed, so
            // it drops out of the list.
            if (itemRecent.getSessionType() == SessionTypeEnum.Team) {
                Team itemTeam = TeamDataCache.getInstance().getTeamById(itemRecent.getContactId());
                if(itemTeam != null && !itemTeam.isMyTeam()){
                    continue;
                }
            }
            this.recentContacts.add(itemRecent);
            // 群消息中加入@我的消息的处理
            if (itemRecent.getSessionType() == SessionTypeEnum.Team) {
                if (aitMessages.get(itemRecent.getContactId()) != null) {
                    AitHelper.setRecentContactAited(itemRecent, aitMessages.get(itemRecent.getContactId()));
                }
            }

            // Only non-activated team sessions trigger a history pull; others return at once.
            loadTeamHistory(itemRecent);
        }
        aitMessages.clear();

        // Pruning and refreshing run once after the whole batch, not per item.
        pruneInactiveTeams(this.recentContacts);
        refreshList(true);

    }

    // 移除未激活的系统消息群会话，其余未激活的群则激活
    private void pruneInactiveTeams(List<RecentContact> recentContacts) {
        // Empty lists return early; the iterator allows removal while walking the list.
        if (recentContacts.size() == 0) {
            return;
        }

        Iterator<RecentContact> iterator = recentContacts.iterator();
        while (iterator.hasNext()) {
            RecentContact contact = iterator.next();
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                // A non-activated team is either dropped as a system session or activated, which
                // adds its id to activeTeamIds so the next pass treats it as active;
                // isTeamSystemContact does a blocking message lookup per such team.
                if (!isActiveTeamSession(contact.getSessionType(), contact.getContactId())) {
                    if (isTeamSystemContact(contact)) {
                        removedTeams.put(contact.getContactId(), contact);
                        DebugLog.info("imdd", "移除群：" + UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
                        iterator.remove();
                    } else {
                        activateTeam(contact.getContactId());
                    }                    
                }
            }
        }
    }

    /**
     * Posted to the UI thread so observers on other threads can update rows; nothing happens once
     * the fragment is detached.
     */
    protected void postItemChanged(final int position) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new NotifyItemChangedTask(this, position));
        }
    }

    /**
     * Finds the row whose latest message has this uuid, or -1 when none does.
     */
    int indexOfMessage(String uuid) {
        for (int i = 0; i < recentContacts.size(); i++) {
            RecentContact r = recentContacts.get(i);
            if (TextUtils.equals(r.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    // 未激活的群会话拉取最近10条历史消息
    void loadTeamHistory(RecentContact contact) {
        // An empty team message with time 0 is the anchor, and pullLimit messages are pulled with
        // the flag true; the result goes to AnchorContextCallback for that contact.
        if (contact.getSessionType() == SessionTypeEnum.Team && !isActiveTeamSession(contact.getSessionType(), contact.getContactId())) {
            DebugLog.info("ldd", "loadAnchorContext  查群：" + UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
            IMMessage anchorMessage = MessageBuilder.createEmptyMessage(contact.getContactId(), SessionTypeEnum.Team, 0L);
            NIMClient.getService(MsgService.class).pullMessageHistory(anchorMessage, pullLimit, true)
                    .setCallback(new AnchorContextCallback(this, contact));
        }
    }

    // Tag相关操作
    boolean hasTag(RecentContact recent, long tag) {
        // True only if every bit of tag is set: a recent tag of 3 has tag 1, but a tag of 2 does
        // not.
        return (recent.getTag() & tag) == tag;
    }

    final void addTag(RecentContact recent, long tag) {
        long oldTag = recent.getTag();
        // Bitwise OR sets the bits without touching others, for example 4 | 1 = 5.
        long newTag = oldTag | tag;
        recent.setTag(newTag);
    }

    final void removeTag(RecentContact recent, long tag) {
        long oldTag = recent.getTag();
        // Clears only the given bits, for example 5 & ~1 = 4.
        long newTag = oldTag & ~tag;
        recent.setTag(newTag);
    }

    /**
     * 被踢下线时清空用户登录信息,跳转至登录页
     */
    void onKickedOut(StatusCode code) {
        // The stored token is cleared first, then the SDK session, stored preferences, head
        // object, in-memory list and unread badge, before the login screen opens.
        Preferences.saveUserToken("");
        Toast.makeText(MyApplication.getInstance(), R.string.off_line_imtip, Toast.LENGTH_SHORT).show();
        LoginHelper.logout();
        PreferenceUtils.clearData();
        AppUtils.clearHeadObject();
        if (recentContacts != null) {
            recentContacts.clear();
        }
        ReminderManager.getInstance().updateSessionUnreadNum(0);
        // 跳转至登录页
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts the login screen in a fresh task and removes the
        // activities already in it; the KICK_OUT extra tells it why it was opened.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KICK_OUT", true);
        activity.startActivity(intent);
    }

    /**
     * 注册/注销网络登录状态变化观察者
     */
    Observer<StatusCode> statusObserver = new StatusCodeObserver(this);

    /**
     * 注册/注销同时在线的其他端对本端的影响
     */
    Observer<List<OnlineClient>> otherClientsObserver = new OnlineClientObserver(this);


    private void registerAuthObservers(boolean register) {
        // Both auth observers follow one flag; the status observer routes a kick-out to
        // onKickedOut.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(otherClientsObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    /**
     * 在线状态变化通知
     */
    OnlineStateChangeListener onlineStateListener = new OnlineStateListener(this);

    private void registerOnlineStateListener(boolean add) {
        // When online state is disabled neither registration nor removal happens, so the two calls
        // stay balanced.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }

        if (add) {
            NimUIKit.addOnlineStateChangeListeners(onlineStateListener);
        } else {
            NimUIKit.removeOnlineStateChangeListeners(onlineStateListener);
        }
    }


    @Override
    public void onPause() {
        //TalkingData页面结束监测
        super.onPause();
        // The page name matches the one in onResume so start and end events pair up.
        TalkingDataUtils.TDonPageEnd(getActivity(),"main聊天页");
    }

    @Override
    public void onResume() {
        //TalkingData页面开始监测
        super.onResume();
        TalkingDataUtils.TDonPageStart(getActivity(),"main聊天页");
    }
}
