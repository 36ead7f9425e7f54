/*
 * Displays a forwarded chat history bubble: a title taken from the message content, and up to
 * three preview lines for the first bundled messages, each showing sender name, a colon and a
 * summary. findViews must run before bindContent, which fills the preview list from the
 * ChatHistoryAttachement. A click opens the full history screen with that same list.
 */
package com.teldadex.shanghui.session.message;

import android.view.View;
import android.widget.TextView;

import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.session.activity.ChatHistoryMessageActivity;
import com.teldadex.sdk.uikit.session.message.BaseMessageViewHolder;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.session.extension.ChatHistoryAttachement;
import com.teldadex.shanghui.util.MessageSummary;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.List;

public class ChatHistoryMessageViewHolder extends BaseMessageViewHolder {

    TextView titleView;
    TextView content1View;
    TextView content2View;
    TextView content3View;
    /**
     * Kept across binds and replaced only when an attachment is present, so a message without one
     * keeps the list from the previous bind.
     */
    List<IMMessage> msgs;

    private String formatSenderLine(IMMessage msg) {
        // The sender name comes from the user cache by account, and the text comes from
        // MessageSummary.
        String name = UcUserInfoCache.getInstance().getUserDisplayName(msg.getFromAccount());
        String text = MessageSummary.getMessageSummary(msg);
        return name + " : " + text;
    }

    @Override
    protected void bindContent() {
        isNormalMessage();
        ChatHistoryAttachement attachment = (ChatHistoryAttachement) message.getAttachment();
        if (attachment != null) {
            msgs = attachment.getMsgs();
        }
        titleView.setText(message.getContent());
        // With no list, the three preview views keep their previous text and visibility.
        if (msgs == null)
            return;
        // Each preview line is shown only if the list is long enough; with two messages, lines one
        // and two are filled and the third is hidden.
        if (msgs.size() > 0) {
            content1View.setText(formatSenderLine(msgs.get(0)));
            content1View.setVisibility(View.VISIBLE);
        } else {
            content1View.setVisibility(View.GONE);
        }
        if (msgs.size() > 1) {
            content2View.setText(formatSenderLine(msgs.get(1)));
            content2View.setVisibility(View.VISIBLE);
        } else {
            content2View.setVisibility(View.GONE);
        }
        if (msgs.size() > 2) {
            content3View.setText(formatSenderLine(msgs.get(2)));
            content3View.setVisibility(View.VISIBLE);
        } else {
            content3View.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_chat_history;
    }

    // 根据收发方向设置气泡背景
    private void isNormalMessage() {
        View layout = findViewById(R.id.record_layout);

        // Received messages get the left bubble selector and sent ones get the right.
        if (isReceivedMessage()) {
            layout.setBackgroundResource(R.drawable.nim_message_item_left_selector);
        } else {
            layout.setBackgroundResource(R.drawable.nim_message_item_right_selector);
        }
    }

    @Override
    protected void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.chat_title);
        content1View = (TextView) rootView.findViewById(R.id.content_1);
        content2View = (TextView) rootView.findViewById(R.id.content_2);
        content3View = (TextView) rootView.findViewById(R.id.content_3);
    }

    @Override
    protected void onContentClick() {
        // Team sessions use a fixed group-chat title; other sessions reuse the message content as
        // the title.
        ChatHistoryMessageActivity.start(context, message.getSessionType() == SessionTypeEnum.Team ? "群聊" : message.getContent(), msgs);
    }
}
