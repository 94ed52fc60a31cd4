/*
 * List adapter for saved account names. setHistories copies the given list in reverse, so the name
 * that addUserHistory appended last appears first. Each row carries its UserHistory twice: as the
 * delete button's tag for deleteListener, and as a keyed view tag under R.id.nameTV, which
 * LoginActivity.onItemClick reads.
 */
package com.almenex.huatone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.huatone.R;
import com.almenex.huatone.mode.UserHistory;
import com.almenex.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserHistoryAdapter extends BaseAdapter {

    private List<UserHistory> histories;
    private View.OnClickListener deleteListener;
    private LayoutInflater inflater;

    public UserHistoryAdapter(Context context, View.OnClickListener deleteListener) {
        super();
        inflater = LayoutInflater.from(context);
        histories = new ArrayList<UserHistory>();
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder;
        // A new row is inflated once and keeps its holder in the plain tag. The delete listener is
        // attached only here, because a recycled row keeps it.
        if (convertView == null) {
            holder = new HistoryHolder();
            convertView = inflater.inflate(R.layout.item_userhistory, null);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteBtn);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameTV);
            if (deleteListener != null) {
                holder.deleteButton.setOnClickListener(deleteListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        UserHistory history = histories.get(position);
        holder.nameView.setText(history.userName);
        // Both tags are reset on every bind so a recycled row points at its current entry.
        holder.deleteButton.setTag(history);
        convertView.setTag(R.id.nameTV, history);
        return convertView;
    }

    public void setHistories(List<UserHistory> data) {
        // Copies the data rather than keeping the caller's list, so the reverse never reorders the
        // caller's list; null or empty input leaves the adapter empty.
        histories.clear();
        if (!ListUtils.isListEmpty(data)) {
            histories.addAll(data);
            Collections.reverse(histories);
        }
        notifyDataSetChanged();
    }

    private class HistoryHolder {

        ImageView deleteButton;
        TextView nameView;

    }

}
