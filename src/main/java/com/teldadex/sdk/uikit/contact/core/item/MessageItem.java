/*
 * Wraps one message-search record as a list row of item type 4, keyed by the record's session id
 * and titled by the matched message's content.
 */
package com.teldadex.sdk.uikit.contact.core.item;

import com.ixtero.android.sdk.search.model.MsgIndexRecord;

/**
 * 聊天记录搜索结果的行：一个会话中匹配的消息
 */
public class MessageItem extends ContactItem {

    private final MsgIndexRecord record;

    public MessageItem(MsgIndexRecord record) {
        this.record = record;
    }

    public MsgIndexRecord getRecord() {
        return record;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public String getContactId() {
        // The session id serves as the contact id, so the default row binding loads the session's
        // avatar.
        return record.getSessionId();
    }

    @Override
    public String getTitle() {
        return record.getMessage().getContent();
    }
}
