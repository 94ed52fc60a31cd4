/*
 * Tracks the page index for a paged message list and turns XRecyclerView refresh and load-more
 * events into requestMessage calls. Each call resets or advances the page, then calls
 * getMessageList with the page and the refresh type.
 */
package com.almenex.huatone.mode;

import android.content.Context;

import com.almenex.UI.UiFlag;
import com.almenex.widget.recyclerview.XRecyclerView;

public class MessageHttpMode implements XRecyclerView.LoadingListener {
    /**
     * 下拉刷新
     */
    public static final int PULL_DOWN = 0;
    /**
     * 上拉加载
     */
    public static final int PULL_UP = 1;
    /**
     * 获取消息列表
     */
    public static final int GET_MESSAGE_LSIT = 2;

    //当前页页码
    private int mCurrentPageIndex = 1;
    private UiFlag listener;
    private Context context;

    public MessageHttpMode(Context context, UiFlag uiCallBack, XRecyclerView recyclerView) {
        this.context = context;
        this.listener = uiCallBack;
    }

    public void requestMessage(int refreshType) {
        // Pull-down and the first load reset to page 1, and pull-up moves one page on, so two
        // load-mores from page 1 give page 3. Any other type keeps the current page.
        switch (refreshType) {
            //下拉刷新
            case PULL_DOWN:
                mCurrentPageIndex = 1;
                break;
            case GET_MESSAGE_LSIT:
                mCurrentPageIndex = 1;
                break;
            //加载更多
            case PULL_UP:
                mCurrentPageIndex++;
                break;
        }
        getMessageList(mCurrentPageIndex, refreshType);
    }

    public void getMessageList(int pageIndex, int refreshType) {
    }

    @Override
    public void onRefresh() {
        requestMessage(PULL_DOWN);
    }

    @Override
    public void onLoadMore() {
        requestMessage(PULL_UP);
    }
}
