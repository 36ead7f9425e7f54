package com.teldadex.sdk.uikit.recent;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.model.RecentContact;

/**
 * 最近联系人列表的回调：加载完成、未读数变化、点击条目，以及附件消息和提醒消息的摘要
 */
public interface RecentContactsCallback {

    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /**
     * The digest shown for an attachment message; null keeps the message text.
     */
    String getDigestOfAttachment(MsgAttachment attachment);

    /**
     * The digest shown for a tip message; null keeps the message text.
     */
    String getDigestOfTipMsg(RecentContact recent);
}
