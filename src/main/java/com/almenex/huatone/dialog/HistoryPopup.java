/*
 * Shows a list of user history entries in a drop-down popup under an anchor view. The constructor
 * stores both listeners and builds the content once. The item listener goes to the ListView and
 * the click listener is passed to the adapter. showHistory hands a new list to the shared adapter
 * and then opens the popup, while setHistory only replaces the list.
 */
package com.almenex.huatone.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.almenex.huatone.R;
import com.almenex.huatone.adapter.UserHistoryAdapter;
import com.almenex.huatone.mode.UserHistory;

import java.util.List;

public class HistoryPopup extends PopupWindow implements View.OnClickListener{

	private View contentView;
	private Context context;
	private ListView listView;
	private UserHistoryAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener clickListener;
	
	public HistoryPopup(Context context,AdapterView.OnItemClickListener itemClickListener,View.OnClickListener clickListener){
		super(context);
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.clickListener = clickListener;
		initView();
	}

	/**
	 * Must run after the constructor has set the fields, since the adapter and the list read them.
	 * A null item listener leaves the list without one.
	 */
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.user_historylist_pop, null);
		setContentView(contentView);
		
		listView = (ListView) contentView.findViewById(R.id.userHistoryLV);
		adapter = new UserHistoryAdapter(context,clickListener);
		listView.setAdapter(adapter);
		if (itemClickListener!=null){
			listView.setOnItemClickListener(itemClickListener);
		}
		
		setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
		setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable and focusable lets touches outside
		// the popup and the back key close it.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}
	
	@Override
	public void onClick(View v) {
		// Dismisses only when the clicked view has the same id as the inflated root view; clicks
		// on views with other ids are ignored.
		if(contentView.getId() == v.getId()){
			dismissPopup();
		}
	}

	/**
	 * 【隐藏pop】
	 */
	public void dismissPopup() {
		if(this != null && isShowing()){
			dismiss();
		}
	}
	
	/**
	 * The data is set before showAsDropDown, so the popup opens already showing the new rows.
	 */
	public void showHistory(View anchor, List<UserHistory> histories){
		adapter.setHistories(histories);
		showAsDropDown(anchor);
	}
	
	public void setHistory(List<UserHistory> histories){
		adapter.setHistories(histories);
	}
	
}
