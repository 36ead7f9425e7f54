/*
 * Base holder for one-line messages. Subclasses override bindContent to pass their own text to
 * setMessageText, and override isCenteredMessage to align the text like an ordinary message.
 */
package com.teldadex.shanghui.session.message;

import android.widget.TextView;

import com.teldadex.sdk.uikit.session.message.BaseMessageViewHolder;
import com.teldadex.shanghui.R;

/**
 * Shows a message as one line of text, centred like a notification: the message text by default
 * (tip messages), or the text a subclass gives setMessageText for its attachment.
 */
public class DefaultAttachmentHolder extends BaseMessageViewHolder {

    private TextView textView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void findViews() {
        // setMessageText writes to this view, so it only works after findViews has run.
        textView = (TextView) rootView.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContent() {
        setMessageText(message.getContent());
    }

    @Override
    protected boolean isCenteredMessage() {
        return true;
    }

    protected void setMessageText(String text) {
        textView.setText(text);
    }
}
