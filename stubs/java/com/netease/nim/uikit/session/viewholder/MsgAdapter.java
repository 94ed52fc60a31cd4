// Part of the NetEase IM UI kit stand-in: the chat screen's message list; each message drawn by the holder registered for its attachment class.
package com.netease.nim.uikit.session.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    // view type - 1 indexes this; 0 is text
    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    public static void register(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> holder) {
        holders.put(attachment, holder);
    }

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> messages) {
        super(recyclerView, messages);
    }

    @Override
    public int getItemViewType(int position) {
        MsgAttachment attachment = getItem(position).getAttachment();
        Class<? extends MsgViewHolderBase> holder = attachment != null ? holders.get(attachment.getClass()) : null;
        // Any message without a holder registered for its attachment class, text or not, is drawn
        // as a text bubble here, unlike the UI kit, which gives unregistered attachment types its
        // unknown-message holder.
        if (holder == null) {
            return 0;
        }
        if (!viewTypes.contains(holder)) {
            viewTypes.add(holder);
        }
        return viewTypes.indexOf(holder) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        if (viewType == 0) {
            holder = new MsgViewHolderText(this);
        } else {
            try {
                holder = viewTypes.get(viewType - 1).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + viewTypes.get(viewType - 1), e);
            }
        }
        return new Holder(holder.createView(parent), holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).holder.bind(getItem(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase holder;

        Holder(View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
