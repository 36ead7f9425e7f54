/*
 * Shows every custom message as the fixed text "[自定义消息]", aligned like a normal message rather
 * than centred.
 */
package com.teldadex.shanghui.session.message;

/**
 * 自定义消息：在发送者一侧显示 "[自定义消息]"
 */
public class CustomAttachmentHolder extends DefaultAttachmentHolder {

    @Override
    protected void bindContent() {
        setMessageText("[自定义消息]");
    }

    @Override
    protected boolean isCenteredMessage() {
        return false;
    }
}
