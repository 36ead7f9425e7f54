/*
 * Base class that fills in RecentContactsCallback with do-nothing methods. Load and unread-count
 * events are ignored, and both digest methods supply null.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.listener;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;

/**
 * 最近联系人回调的空实现，子类只需实现 onItemClick
 */
public abstract class SimpleRecentContactsCallback implements RecentContactsCallback {

    @Override
    public void onRecentContactsLoaded() {
    }

    @Override
    public void onUnreadCountChange(int unreadCount) {
    }

    @Override
    public String getDigestOfAttachment(MsgAttachment attachment) {
        // Null gives no custom digest text for the attachment.
        return null;
    }

    @Override
    public String getDigestOfTipMsg(RecentContact recent) {
        return null;
    }
}
