/*
 * Shows each sticker message as the fixed text "[贴图]" instead of the sticker, aligned like a
 * normal message.
 */
package com.teldadex.shanghui.session.message;

/**
 * 贴图消息：在发送者一侧显示 "[贴图]"
 */
public class StickerAttachmentHolder extends DefaultAttachmentHolder {

    @Override
    protected void bindContent() {
        setMessageText("[贴图]");
    }

    @Override
    protected boolean isCenteredMessage() {
        return false;
    }
}
