/*
 * Reuses RecentContactsFragment and narrows it through accept to ChatRoom sessions; refresh starts
 * the base class's requestMessages load with both flags false.
 */
package com.teldadex.shanghui.chatroom.fragment;

import com.teldadex.sdk.uikit.recent.RecentContactsFragment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

/**
 * 聊天室列表：有过消息的聊天室会话
 */
public class ChatRoomsFragment extends RecentContactsFragment {

    @Override
    protected boolean accept(RecentContact recent) {
        return recent.getSessionType() == SessionTypeEnum.ChatRoom;
    }

    public void refresh() {
        requestMessages(false, false);
    }
}
