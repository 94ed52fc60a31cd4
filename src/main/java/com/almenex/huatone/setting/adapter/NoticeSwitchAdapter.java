/*
 * Backs a list of notification switch rows, one per NoticeSwitchGroup, each showing the group name
 * and a switch set from its enabled flag. Callers pass the list to setSwitchGroups, which also
 * redraws the list. When a row's switch changes, the SwitchCheckedListener bound in getView passes
 * that row's position and new state to the SwitchListener given to the constructor.
 */
package com.almenex.huatone.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.huatone.R;
import com.almenex.huatone.setting.model.NoticeSwitchGroup;
import com.almenex.widget.SwitchButton;

import java.util.List;

public class NoticeSwitchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives switch changes, where position indexes the list last passed to setSwitchGroups.
     */
    public interface SwitchListener{
        void onSwitchChanged(int position,boolean checked);
    }
    SwitchListener listener;

    public NoticeSwitchAdapter(Context context,SwitchListener listener) {
        this.context = context;
        this.listener=listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stays null until setSwitchGroups is called, and getCount reports zero rows until then.
     */
    private List<NoticeSwitchGroup> switchGroups;

    public void setSwitchGroups(List<NoticeSwitchGroup> switchGroups) {
        this.switchGroups = switchGroups;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return switchGroups == null ? 0 : switchGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return switchGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The two child views are inflated and looked up only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notification_setting_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.notification_setting_item_title_tv_id);
            holder.switchButton = (SwitchButton) convertView.findViewById(R.id.notification_setting_item_switch_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeSwitchGroup groupItem = switchGroups.get(position);
        // A fresh listener is bound each time, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.switchButton.setOnCheckedChangeListener(new SwitchCheckedListener(this, position));
        holder.nameText.setText(groupItem.getSwitchGroupName());
        holder.switchButton.setChecked(groupItem.isSwitchGroupEnable());
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        SwitchButton switchButton;
    }
}
