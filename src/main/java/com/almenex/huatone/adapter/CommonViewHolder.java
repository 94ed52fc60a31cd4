/*
 * View holder that caches child views by id and offers helpers to set text, load an image with
 * Glide, and set a click listener with a tag. Each helper finds its view through findView, so
 * repeated binds of a recycled row cost one findViewById per id.
 */
package com.almenex.huatone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private HashMap<Integer, View> views = new HashMap<Integer, View>();

    private Context context;

    private View itemView;

    public CommonViewHolder(Context context, View itemview) {
        super(itemview);
        this.itemView = itemview;
        this.context = context;
    }

    public <T extends View> T findView(int id) {
        T view;
        // A lookup that found nothing stores null, so that id is searched again on the next call.
        if (views.get(id) != null) {
            view = (T) views.get(id);
        } else {
            view = (T) itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public <T extends TextView> T setText(int id, String value) {
        TextView textView;
        textView = findView(id);
        textView.setText(value);
        return (T) textView;
    }

    public <T extends ImageView> T loadImage(int id, String value, int errorId) {
        ImageView imageView;
        imageView = findView(id);
        // When the load fails, Glide shows the errorId drawable.
        Glide.with(context).load(value).error(errorId).into(imageView);
        return (T) imageView;
    }

    public <T extends View> T setOnClick(int id, View.OnClickListener onClickListener) {
        return setOnClick(id, null, onClickListener);
    }

    public <T extends View> T setOnClick(int id, Object tag, View.OnClickListener onClickListener) {
        View view;
        view = findView(id);
        // The overload without a tag passes null here, which clears any earlier tag on the view.
        view.setTag(tag);
        view.setOnClickListener(onClickListener);
        return (T) view;
    }

}
