// Stand-in for NetEase IM UI kit's MsgViewHolderBase: one chat message row; a subclass supplies and fills the content layout.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {

    protected Context context;
    protected View view;
    protected IMMessage message;

    private LinearLayout bodyLayout;
    private TextView nameView;
    FrameLayout contentContainer;

    /**
     * The adapter is ignored in this stub, unlike the UI kit's base holder, which keeps it for its
     * subclasses.
     */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Background resource of a received message's content, 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    /** Background resource of a sent message's content, 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * Builds only a sender-name line and a content frame, unlike the UI kit's message row, which
     * also lays out the avatar, time and send-status views.
     */
    View createView(ViewGroup parent) {
        context = parent.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = ScreenUtil.dip2px(8);
        root.setPadding(padding, padding, padding, padding);
        bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(context);
        nameView.setTextSize(12);
        bodyLayout.addView(nameView);
        contentContainer = new FrameLayout(context);
        bodyLayout.addView(contentContainer);
        root.addView(bodyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view = root;
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        return view;
    }

    void bind(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        ((LinearLayout) view).setGravity(received ? Gravity.START : Gravity.END);
        bodyLayout.setGravity(received ? Gravity.START : Gravity.END);
        // the sender's name above received team messages
        boolean showName = received && message.getSessionType() == SessionTypeEnum.Team;
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            nameView.setText(UserInfoHelper.getUserName(message.getFromAccount()));
        }
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        bindContentView();
    }
}
