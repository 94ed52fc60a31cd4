/*
 * Dispatches taps on the recent-contact list. A tap passes the row's contact to the session list's
 * callback, and a long press opens the contact menu for that row. Child-view clicks and long
 * clicks do nothing. Each override casts the recycler view to RecentContactAdapter and hands off
 * to the matching handle method.
 */
package com.almenex.huatone.fragment;

import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.IRecyclerView;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.recent.adapter.RecentContactAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class SessionClickListener extends SimpleClickListener {
   final FMSessionList sessionList;
   
   SessionClickListener(FMSessionList sessionList) {
      super();
      this.sessionList = sessionList;
   }

   @Override
   public void onItemChildClick(IRecyclerView recyclerView, View view, int position) {
      // The recycler view passed in must be a RecentContactAdapter, or this cast and the three
      // like it throw ClassCastException.
      this.handleItemChildClick((RecentContactAdapter)recyclerView, view, position);
   }

   @Override
   public void onItemChildLongClick(IRecyclerView recyclerView, View view, int position) {
      this.handleItemChildLongClick((RecentContactAdapter)recyclerView, view, position);
   }

   @Override
   public void onItemClick(IRecyclerView recyclerView, View view, int position) {
      this.handleItemClick((RecentContactAdapter)recyclerView, view, position);
   }

   @Override
   public void onItemLongClick(IRecyclerView recyclerView, View view, int position) {
      this.handleItemLongClick((RecentContactAdapter)recyclerView, view, position);
   }

   public void handleItemClick(RecentContactAdapter adapter, View view, int position) {
      // With no callback registered, taps do nothing.
      if(this.sessionList.callback != null) {
         RecentContact contact = adapter.getItem(position);
         this.sessionList.callback.onItemClick(contact);
      }

   }

   public void handleItemLongClick(RecentContactAdapter adapter, View view, int position) {
      RecentContact contact = adapter.getItem(position);
      // Long presses open the menu whether or not a callback is registered. The row position is
      // passed along with the contact.
      this.sessionList.showContactMenu(contact, position);
   }

   public void handleItemChildClick(RecentContactAdapter adapter, View view, int position) {
   }

   public void handleItemChildLongClick(RecentContactAdapter adapter, View view, int position) {
   }
}
