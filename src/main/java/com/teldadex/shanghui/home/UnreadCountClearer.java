package com.teldadex.shanghui.home;

import android.content.Context;

import com.teldadex.sdk.uikit.common.ui.drop.DropCover;
import com.teldadex.shanghui.main.reminder.ReminderItem;
import com.teldadex.shanghui.main.reminder.ReminderManager;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 拖走 tab 上的未读气泡时清除该 tab 的未读数
 */
public class UnreadCountClearer {

    public interface UnreadClearTarget {
        void onReminderChanged(ReminderItem item);
    }

    private final UnreadClearTarget target;

    public UnreadCountClearer(Context context, UnreadClearTarget target) {
        this.target = target;
    }

    /**
     * A tab bubble dropped on the cover clears its sessions: the system tab's the System
     * sessions, the others' every other session.
     */
    public void showClearMenu(DropCover cover) {
        cover.setDropCompletedListener(tag -> {
            if (tag instanceof ReminderItem) {
                clear((ReminderItem) tag);
            }
        });
    }

    /**
     * A session stops counting unread when it becomes the chatting one, so each unread session is
     * made that in turn, then none is.
     */
    private void clear(final ReminderItem item) {
        final boolean system = item.getId() == ReminderManager.TAB_SYSTEM;
        final MsgService service = UcSTARSDKClient.getService(MsgService.class);
        service.queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (recents == null) {
                    return;
                }
                for (RecentContact recent : recents) {
                    if (recent.getUnreadCount() > 0 && (recent.getSessionType() == SessionTypeEnum.System) == system) {
                        service.setChattingAccount(recent.getContactId(), recent.getSessionType());
                    }
                }
                service.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
                item.setUnread(0);
                target.onReminderChanged(item);
            }
        });
    }
}
