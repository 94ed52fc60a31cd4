/*
 * Shows a chat message whose attachment holds a title and optional body text in a rounded bubble,
 * using its own layout and drawables. The base holder inflates the layout from getContentResId and
 * then calls bindContentView. That method casts the attachment, picks bubble shape and padding by
 * direction in layoutDirection, and then fills the title and shows or hides the content view.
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
import com.netease.nim.uikit.session.extension.HZBtnAttachment2;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

public class MsgViewHolderHZBtn2 extends MsgViewHolderBase{
    public MsgViewHolderHZBtn2(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_hzbtn2;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
        // Only messages carrying an HZBtnAttachment2 may reach this holder, or the cast throws
        // ClassCastException.
        HZBtnAttachment2 hzBtnAttachment = (HZBtnAttachment2) message.getAttachment();

        layoutDirection();
        TextView titleTV = (TextView) findViewById(R.id.titleTV);
        TextView contentTV = (TextView) findViewById(R.id.contentTV);

        // The title is set without an emptiness check, so a null or empty title leaves the title
        // view blank but still present.
        titleTV.setText(hzBtnAttachment.getTitleStr());
        // Empty or null content hides the view with GONE. Resetting it on each bind keeps a reused
        // holder from showing the previous message's text.
        if(!TextUtils.isEmpty(hzBtnAttachment.getContentStr())){
            contentTV.setText(hzBtnAttachment.getContentStr());
            contentTV.setMovementMethod(LinkMovementMethod.getInstance());
            contentTV.setVisibility(View.VISIBLE);
        } else{
            contentTV.setVisibility(View.GONE);
        }


    }

    private void layoutDirection() {
        LinearLayout bgLL = (LinearLayout) findViewById(R.id.bgLL);

        // Received messages get 15dp on the left and 10dp on the right, and sent messages mirror
        // that; the vertical padding is 12dp in both cases.
        if (isReceivedMessage()) {
            bgLL.setBackgroundResource(R.drawable.shape_msg_createneed_bottom_righttop_10_corners);
            bgLL.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(12), ScreenUtil.dip2px(10), ScreenUtil.dip2px(12));

        } else {
            bgLL.setBackgroundResource(R.drawable.shape_msg_createneed_bottom_lefttop_10_corners);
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
