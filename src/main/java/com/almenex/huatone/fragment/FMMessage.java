/*
 * Fragment showing the message list in a pull-to-refresh XRecyclerView. initView builds the list
 * with an adapter that starts with no data, then hands the recycler view to MessageHttpMode.
 * MessageHttpMode issues the first request and also serves as the list's loading listener for
 * refresh and load-more. The LoadingLayout's reload click repeats the same request.
 */
package com.almenex.huatone.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.UI.UiFlag;
import com.almenex.common.BaseFragment;
import com.almenex.huatone.R;
import com.almenex.huatone.activity.MainActivity;
import com.almenex.huatone.adapter.MessageAdapter;
import com.almenex.huatone.mode.MessageHttpMode;
import com.almenex.widget.LoadingLayout;
import com.almenex.widget.recyclerview.XRecyclerView;

public class FMMessage extends BaseFragment implements UiFlag,LoadingLayout.LoadingLayoutClickListener{

  private XRecyclerView recyclerView;
  private  MessageAdapter adapter;
  private LoadingLayout loadingLayout;
  private MessageHttpMode httpMode;
  private MainActivity mainActivity;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host is cast, so this fragment can only attach to MainActivity; any other activity
    // throws ClassCastException here.
    mainActivity = (MainActivity) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The inflated view is kept in the field and reused, so initView and the first request run
    // once per fragment instance rather than on every onCreateView.
    if (view == null) {
      view = inflater.inflate(R.layout.fm_message, null);
      initView(view);
    }
    return view;
  }

  private void initView(View view) {
    recyclerView = (XRecyclerView)view.findViewById(R.id.message_recyclerView);
    loadingLayout = (LoadingLayout)view.findViewById(R.id.loadLayout);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);

    recyclerView.setLoadingMoreProgressStyle(-1);
    recyclerView.setPullRefreshEnabled(true);
    adapter = new MessageAdapter(null,getActivity(),R.layout.message_item,recyclerView);
    recyclerView.setAdapter(adapter);

    // The fragment itself is passed as the UiFlag argument, and the same MessageHttpMode instance
    // then handles both the first load and later list loading events.
    httpMode = new  MessageHttpMode(getActivity(),this,recyclerView);
    httpMode.requestMessage(MessageHttpMode.GET_MESSAGE_LSIT);
    recyclerView.setLoadingListener(httpMode);
    loadingLayout.setReloadListener(this);
  }

  @Override
  public void click() {
    httpMode.requestMessage(MessageHttpMode.GET_MESSAGE_LSIT);
  }
}
