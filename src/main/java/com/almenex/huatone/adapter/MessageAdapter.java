/*
 * Binds Message rows: the title, the message type, the formatted update time and the head image,
 * with head_default shown when the image fails. Tapping the row opens the message URL through
 * MessageClickListener.
 */
package com.almenex.huatone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.almenex.entity.Message;
import com.almenex.huatone.R;
import com.almenex.util.DateUtils;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<Message> {

    public MessageAdapter(List<Message> data, Context context, int resourceId, RecyclerView recyclerView) {
        super(data, context, resourceId, recyclerView);

    }
    @Override
    public void bindItem(CommonViewHolder holder, final int position) {
        super.bindItem(holder, position);

        holder.setText(R.id.accept_name, dataList.get(position).getTitle());
        holder.setText(R.id.message_content, dataList.get(position).getMsgType());
        holder.setText(R.id.accept_time, DateUtils.formatIsoDateTime(dataList.get(position).getUpdateTime()));
        holder.loadImage(R.id.default_icon, dataList.get(position).getHeadImageUrl(), R.drawable.head_default);

        // The listener keeps this bind's position and reads the list only when it is clicked.
        holder.setOnClick(R.id.layout_message, new MessageClickListener(this, position));

    }
}
