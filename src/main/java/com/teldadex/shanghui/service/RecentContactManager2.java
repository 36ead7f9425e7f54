package com.teldadex.shanghui.service;

import android.os.Handler;

import com.teldadex.sdk.uikit.recent.AitHelper;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecentContactManager2 implements Provider {

    static {
        Comparator<RecentContact> comparator = (o1, o2) -> {
            // 时间为-1的排在最前
            if (o1.getTime() == -1L) {
                return -1;
            }
            if (o2.getTime() == -1L) {
                return 1;
            }
            // 再比较tag最低位,最后比较时间
            long sticky = (o1.getTag() & 1L) - (o2.getTag() & 1L);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        };
    }

    public interface RecentContactListener<T> {
        void onRecentContactsLoaded(List<T> recentContacts, String account);

        void onAitChanged();
    }

    public void queryRecentContactsDelayed(Handler handler, boolean delayed, String account, RecentContactListener listener) {
        handler.postDelayed(() -> UcSTARSDKClient.getService(MsgService.class).queryRecentContacts().setCallback(new RecentContactsCallback2(this, listener, account)), delayed ? 250 : 0);
    }

    /**
     * 根据会话查询群里艾特我的消息
     */
    final void markAitContacts(RecentContact recentContact, RecentContactListener listener) {
        if (recentContact == null || recentContact.getSessionType() != SessionTypeEnum.Team) {
            return;
        }

        if (recentContact.getUnreadCount() <= 0) {
            return;
        }

        List<String> uuids = new ArrayList<>(1);
        uuids.add(recentContact.getRecentMessageId());
        final List<IMMessage> messages = UcSTARSDKClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (messages == null || messages.size() < 1) {
            return;
        }

        final IMMessage firstMessage = messages.get(0);
        UcSTARSDKClient.getService(MsgService.class)
                .queryMessageListEx(firstMessage, QueryDirectionEnum.QUERY_OLD, recentContact.getUnreadCount() - 1, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> messages, Throwable e) {
                        if (code != 200 || messages == null) {
                            return;
                        }
                        messages.add(0, firstMessage);
                        Set<IMMessage> aitMessages = null;
                        for (IMMessage msg : messages) {
                            if (!AitHelper.isAitMessage(msg)) {
                                continue;
                            }

                            if (aitMessages == null) {
                                aitMessages = new HashSet<>();
                            }
                            aitMessages.add(msg);
                        }

                        if (aitMessages != null) {
                            AitHelper.setRecentContactAited(recentContact, aitMessages);
                            if (listener != null) {
                                listener.onAitChanged();
                            }
                        }
                    }
                });
    }
}
