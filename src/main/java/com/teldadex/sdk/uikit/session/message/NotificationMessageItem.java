/*
 * Displays a notification message as centered text with tappable links. findViews caches the
 * label, and bindContent takes the text from MsgHelper for the message's session and renders it
 * through EmojiHelper.
 */
package com.teldadex.sdk.uikit.session.message;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.session.emoji.EmojiHelper;
import com.teldadex.sdk.uikit.session.helper.MsgHelper;

/**
 * 自定义通知消息显示ViewHolder
 */
public class NotificationMessageItem extends BaseMessageViewHolder {
    protected TextView label;

    private void renderText(String source) {
        EmojiHelper.setNotificationText(context, label, source, 0);
        // LinkMovementMethod is set after the text so that link spans in the label respond to
        // taps.
        label.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void bindContent() {
        String source = getTextContent();
        renderText(source);
    }

    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_notification;
    }

    @Override
    protected void findViews() {
        label = (TextView) rootView.findViewById(IdRes.message_item_notification_label);
    }

    @Override
    protected boolean isCenteredMessage() {
        return true;
    }

    /**
     * Protected so that a subclass can supply different text while keeping the same rendering.
     */
    protected String getTextContent() {
        return MsgHelper.getNotificationText(message, message.getSessionId());
    }
}
