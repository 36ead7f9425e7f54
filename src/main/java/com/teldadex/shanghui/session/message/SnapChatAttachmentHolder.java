/*
 * Shows each message it binds as the fixed text "[阅后即焚]", aligned like a normal message rather
 * than centred.
 */
package com.teldadex.shanghui.session.message;

/**
 * 阅后即焚消息：在发送者一侧显示 "[阅后即焚]"
 */
public class SnapChatAttachmentHolder extends DefaultAttachmentHolder {

    @Override
    protected void bindContent() {
        setMessageText("[阅后即焚]");
    }

    @Override
    protected boolean isCenteredMessage() {
        return false;
    }
}
