// Stand-in for NetEase IM UI kit's RecentContactAdapter: session rows built in code over the caller's own list.
package com.netease.nim.uikit.recent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.recent.AitHelper;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentContactAdapter extends BaseMultiItemFetchLoadAdapter<RecentContact> {

    /** Tag bit of a session pinned to the top. */
    static final long TAG_STICKY = 1L;
    static final int STICKY_COLOR = 0xFFF0F0F0;

    private RecentContactsCallback callback;

    /** Shows and changes recents itself, so the caller's changes to that list show on notify. */
    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> recents) {
        super(recyclerView, recents);
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecentViewHolder) holder).bind(getItem(position));
    }

    String getDigest(RecentContact recent) {
        String digest = null;
        if (callback != null) {
            if (recent.getMsgType() == MsgTypeEnum.custom) {
                digest = callback.getDigestOfAttachment(recent.getAttachment());
            } else if (recent.getMsgType() == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(recent);
            }
        }
        return digest != null ? digest : recent.getContent() != null ? recent.getContent() : "";
    }

    static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView timeView;
        final TextView digestView;
        final DropFake unreadView;

        RecentViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = ScreenUtil.dip2px(12);
            root.setPadding(padding, padding, padding, padding);

            LinearLayout top = new LinearLayout(context);
            top.setGravity(Gravity.CENTER_VERTICAL);
            nameView = text(context, 16, Color.BLACK);
            top.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            timeView = text(context, 12, Color.GRAY);
            top.addView(timeView);
            root.addView(top);

            LinearLayout bottom = new LinearLayout(context);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            bottom.setPadding(0, ScreenUtil.dip2px(4), 0, 0);
            digestView = text(context, 14, Color.GRAY);
            bottom.addView(digestView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unreadView = new DropFake(context);
            bottom.addView(unreadView);
            root.addView(bottom);
        }

        private TextView text(Context context, int sp, int color) {
            TextView view = new TextView(context);
            view.setTextSize(sp);
            view.setTextColor(color);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            return view;
        }

        void bind(RecentContact recent) {
            itemView.setBackgroundColor((recent.getTag() & TAG_STICKY) == TAG_STICKY ? STICKY_COLOR : Color.WHITE);
            nameView.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
            timeView.setText(formatTime(recent.getTime()));

            int unread = recent.getUnreadCount();
            SpannableStringBuilder digest = new SpannableStringBuilder();
            if (unread > 0 && AitHelper.hasAitMessage(recent)) {
                digest.append("[有人@你]");
                digest.setSpan(new ForegroundColorSpan(Color.RED), 0, digest.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            digest.append(getDigest(recent));
            digestView.setText(digest);

            unreadView.setDropId(recent);
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
