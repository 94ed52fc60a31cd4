// Stand-in for NetEase IM UI kit's CustomAlertDialog: a titled list of items; tapping one closes the dialog and runs its listener.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomAlertDialog extends Dialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private String title;
    private final List<String> items = new ArrayList<>();
    private final List<onSeparateItemClickListener> listeners = new ArrayList<>();

    public CustomAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addItem(String item, onSeparateItemClickListener listener) {
        items.add(item);
        listeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(ScreenUtil.dip2px(260));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title);
            titleView.setTextColor(Color.BLACK);
            titleView.getPaint().setFakeBoldText(true);
            root.addView(titleView);
        }
        for (int i = 0; i < items.size(); i++) {
            TextView itemView = row(items.get(i));
            itemView.setOnClickListener(new ItemClick(listeners.get(i)));
            root.addView(itemView);
        }
        setContentView(root);
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinHeight(ScreenUtil.dip2px(48));
        view.setPadding(ScreenUtil.dip2px(16), 0, ScreenUtil.dip2px(16), 0);
        return view;
    }

    private class ItemClick implements View.OnClickListener {
        final onSeparateItemClickListener listener;

        ItemClick(onSeparateItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        }
    }
}
