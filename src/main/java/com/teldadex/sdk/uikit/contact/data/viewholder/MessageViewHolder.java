/*
 * Shows a message-search hit as the session's display name followed by the matched text, or by the
 * hit count when there are several.
 */
package com.teldadex.sdk.uikit.contact.data.viewholder;

import com.teldadex.sdk.uikit.contact.core.item.MessageItem;
import com.teldadex.sdk.uikit.contact.data.adapter.ContactSearchAdapter;
import com.teldadex.sdk.uikit.userinfo.UserInfoHelper;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;

/**
 * 聊天记录搜索结果的行：会话名和匹配的消息，多条匹配时显示条数
 */
public class MessageViewHolder extends ContactViewHolder<MessageItem> {

    @Override
    public void refresh(ContactSearchAdapter adapter, int position, MessageItem item) {
        // super loads the avatar by session id and sets a name that is then overwritten.
        super.refresh(adapter, position, item);
        MsgIndexRecord record = item.getRecord();
        // A count of 3 shows "3条相关聊天记录"; a count of 1 shows the message content.
        String text = record.getCount() > 1 ? record.getCount() + "条相关聊天记录" : item.getTitle();
        name.setText(UserInfoHelper.getDisplayName(record.getSessionId(), record.getSessionType()) + ": " + text);
    }
}
