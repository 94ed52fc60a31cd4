/*
 * Generic RecyclerView adapter over a list of items that all use one layout. Every view holder is
 * a CommonViewHolder built by newViewHolder from layoutId, and onBindViewHolder passes it to
 * bindItem, which subclasses override to fill the row.
 */
package com.almenex.huatone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> dataList;
    protected Context context;
    private RecyclerView recyclerView;
    private int layoutId;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The cast holds because onCreateViewHolder returns only CommonViewHolder instances.
        bindItem((CommonViewHolder)viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        return newViewHolder(viewgroup, viewType);
    }

    public void bindItem(CommonViewHolder holder, int position) {
    }

    public BaseRecyclerAdapter(List<T> data, Context context, int resourceId, RecyclerView recyclerView) {
        // A null list is replaced by an empty one, so getItemCount and subclasses can read
        // dataList without null checks.
        if(data != null)
            dataList = data;
        else
            dataList = new ArrayList();
        this.context = context;
        this.layoutId = resourceId;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }
    public final CommonViewHolder newViewHolder(ViewGroup viewgroup, int viewType) {
        // The row is inflated against the parent without being attached to it, and RecyclerView
        // adds the view itself. Every view type gets the same layout.
        return new CommonViewHolder(context, inflater.inflate(layoutId, viewgroup, false));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
