/*
 * Shows a group vote message as "[群投票]" followed by its topic, aligned like a normal message.
 */
package com.teldadex.shanghui.session.message;

import com.teldadex.shanghui.session.extension.GroupVoteAttachement;

/**
 * 群投票消息：在发送者一侧显示 "[群投票]" 和投票主题
 */
public class GroupVoteAttachmentHolder extends DefaultAttachmentHolder {

    @Override
    protected void bindContent() {
        GroupVoteAttachement attachment = (GroupVoteAttachement) message.getAttachment();
        // A null topic leaves just "[群投票]"; the cast expects the attachment to be a
        // GroupVoteAttachement.
        setMessageText("[群投票]" + (attachment.getTopic() == null ? "" : attachment.getTopic()));
    }

    @Override
    protected boolean isCenteredMessage() {
        return false;
    }
}
