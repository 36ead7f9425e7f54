/*
 * Fallback holder for messages that no other class matches. It binds nothing and only inflates the
 * unknown layout.
 */
package com.teldadex.sdk.uikit.session.message;

import com.teldadex.sdk.uikit.LayoutIds;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * 不可识别消息ViewHolder。
 */
public class UnknownMessageItem extends BaseMessageViewHolder {
    @Override
    protected void bindContent() {

    }

    @Override
    protected int getContentResId() {
        return LayoutIds.nim_message_item_unknown;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected boolean shouldShowAvatar() {
        // The avatar is hidden only in chat-room sessions.
        return message.getSessionType() != SessionTypeEnum.ChatRoom;
    }
}
