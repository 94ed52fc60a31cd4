// Part of the NetEase IM UI kit stand-in: draws a message with no registered view holder as a text bubble.
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

class MsgViewHolderText extends MsgViewHolderBase {

    private TextView textView;

    MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        textView = new TextView(context);
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        int padding = ScreenUtil.dip2px(10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setMaxWidth(ScreenUtil.dip2px(260));
        contentContainer.addView(textView);
    }

    @Override
    protected void bindContentView() {
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(ScreenUtil.dip2px(8));
        bubble.setColor(isReceivedMessage() ? Color.WHITE : 0xFFB5DCFF);
        textView.setBackground(bubble);
        // The text is set as is in this stub, without the emoji rendering the UI kit's text holder
        // applies.
        textView.setText(message.getContent());
    }
}
