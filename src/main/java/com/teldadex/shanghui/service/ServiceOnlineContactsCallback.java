/*
 * Handles the recent-contacts query for one account. On success it lets the manager mark team
 * sessions, filters the list down to online-service sessions, and hands that list to the listener
 * with the account.
 */
package com.teldadex.shanghui.service;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.Iterator;
import java.util.List;

/**
 * 最近联系人
 */
class ServiceOnlineContactsCallback extends RequestCallbackWrapper<List<RecentContact>> {

    final RecentContactManager manager;
    final String account;
    final RecentContactManager.RecentContactListener listener;

    ServiceOnlineContactsCallback(RecentContactManager manager, RecentContactManager.RecentContactListener listener,
                                  String account) {
        this.manager = manager;
        this.listener = listener;
        this.account = account;
    }

    @Override
    public void onResult(int code, List<RecentContact> recents, Throwable e) {
        // A failed code or a null list ends here, so the listener is not called at all.
        if (code != 200 || recents == null) {
            return;
        }

        // Team sessions are marked before filtering because the filter below removes them.
        for (RecentContact contact : recents) {
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                manager.markAitContacts(contact, listener);
            }
        }

        // 只保留ServiceOnline类型的会话
        Iterator<RecentContact> iterator = recents.iterator();
        // The list from the SDK is changed in place, and the listener receives this same filtered
        // list.
        while (iterator.hasNext()) {
            RecentContact recentContact = iterator.next();
            if (recentContact.getSessionType() == SessionTypeEnum.ServiceOnline) {
                continue;
            }
            iterator.remove();
        }

        if (listener != null) {
            listener.onRecentContactsLoaded(recents, account);
        }
    }

}
