/*
 * Shows a chat message whose attachment holds body text plus an optional button title and URL,
 * inside a rounded bubble whose shape and padding depend on the message's direction. The base
 * holder gets the layout from getContentResId and later calls bindContentView. That method casts
 * the attachment, styles the bubble through layoutDirection and then fills the content and button
 * text views.
 */
package com.almenex.imhz.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.huatone.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderHZBtn extends MsgViewHolderBase{
    public MsgViewHolderHZBtn(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_hzbtn1;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
        // The cast needs the adapter to route only messages with an HZBtnAttachment here; any
        // other attachment type throws ClassCastException.
        HZBtnAttachment hzBtnAttachment = (HZBtnAttachment) message.getAttachment();

        layoutDirection();
        TextView contentTV = (TextView) findViewById(R.id.msgItemContentTV);
        TextView btnTV = (TextView) findViewById(R.id.msgItemBtnTV);

        contentTV.setText(hzBtnAttachment.getContentStr());
        // LinkMovementMethod makes any link spans in the content text respond to taps.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        // TextUtils.isEmpty treats null and "" alike, so a title with no URL, or a URL with no
        // title, hides the button.
        if(!TextUtils.isEmpty(hzBtnAttachment.getBtnTitleStr()) && !TextUtils.isEmpty(hzBtnAttachment.getBtnUrlStr()) ){
            btnTV.setText(hzBtnAttachment.getBtnTitleStr());
            btnTV.setVisibility(View.VISIBLE);
        } else{
            // Visibility is set on both branches because holders are reused, and a view left
            // VISIBLE by an earlier message would otherwise keep showing.
            btnTV.setVisibility(View.GONE);
        }

    }

    private void layoutDirection() {
        LinearLayout bgLL = (LinearLayout) findViewById(R.id.bgLL);

        // Received bubbles get 15dp left and 10dp right padding, and sent bubbles swap them; top
        // and bottom stay at 12dp either way.
        if (isReceivedMessage()) {
            bgLL.setBackgroundResource(R.drawable.shape_msg_bottom_righttop_10_corners);
            bgLL.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(12), ScreenUtil.dip2px(10), ScreenUtil.dip2px(12));

        } else {
            bgLL.setBackgroundResource(R.drawable.shape_msg_bottom_lefttop_10_corners);
            bgLL.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(12), ScreenUtil.dip2px(15), ScreenUtil.dip2px(12));

        }
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
