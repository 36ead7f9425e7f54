/*
 * Answers the system-message unread count synchronously from MessageStore, counting only
 * System-type sessions, with no network request.
 */
package com.ixtero.android.service.impl;

import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.message.MessageStore;
import com.ixtero.android.sdk.msg.SystemMessageService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * System messages (friend and team applications) are stored as messages of System sessions; their
 * unread count is that of those recent sessions, and MessageCenter tells
 * SystemMessageObserver.observeUnreadCountChange when it changes.
 */
public class SystemMessageServiceImpl extends InvocationServiceBase implements SystemMessageService {

    @Override
    public int querySystemMessageUnreadCountBlock() {
        return MessageStore.unreadCount(SessionTypeEnum.System);
    }
}
