/*
 * Shows a session record marker in a bubble with a white left background and a blue right
 * background, using the RTSAttachment's text.
 */
package com.teldadex.shanghui.session.message;

import android.widget.TextView;

import com.teldadex.sdk.uikit.session.message.BaseMessageViewHolder;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.session.extension.RTSAttachment;

public class RTSMessageViewHolder extends BaseMessageViewHolder {

    private TextView textView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_rts;
    }

    @Override
    protected int getLeftBubbleBackground() {
        return R.drawable.nim_message_left_white_bg;
    }

    @Override
    protected int getRightBubbleBackground() {
        return R.drawable.nim_message_right_blue_bg;
    }

    @Override
    protected void findViews() {
        // findViews must run before bindContent, which writes to this view.
        textView = (TextView) rootView.findViewById(R.id.rts_text);
    }

    @Override
    protected void bindContent() {
        RTSAttachment attachment = (RTSAttachment) message.getAttachment();
        // The text depends only on the attachment's flag, so the start and end markers differ by
        // that one byte.
        textView.setText(attachment.getContent());
    }

}
