/*
 * Handles the result of RecentContactManager.queryRecentContacts. On code 200 with a list, it runs
 * refreshAitStatus for each team contact, sets the manager's loaded flag, and passes the full list
 * to the session's listener. Ait updates can finish later and arrive through onSessionChanged. On
 * any other outcome nothing happens.
 */
package com.teldadex.shanghui.service;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.List;

class RecentContactsLoadCallback extends RequestCallbackWrapper<List<RecentContact>> {
    final RecentContactManager manager;
    final String sessionId;

    RecentContactsLoadCallback(RecentContactManager manager, String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }

    @Override
    public void onResult(int code, List<RecentContact> recents, Throwable exception) {
        if (code == 200 && recents != null) {
            for (RecentContact recent : recents) {
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    manager.refreshAitStatus(recent, sessionId);
                }
            }
            manager.loaded = true;
            if (manager.getHolder(sessionId).sessionListener != null) {
                manager.getHolder(sessionId).sessionListener.onContactsLoaded(recents, sessionId);
            }
        }
    }
}
