/*
 * Turns a successful presence-list reply into observer events: the whole list goes out once as a
 * copy, then each entry goes out by itself in list order. A failed reply, another reply type, or a
 * null or empty list produces no events at all.
 */
package com.ixtero.android.response.handler.presence;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.response.handler.ResponseHandler;
import com.ixtero.android.response.misc.PresenceListResponse;
import com.ixtero.android.sdk.presence.PresenceObserver;
import com.ixtero.android.sdk.presence.model.Presence;

import java.util.ArrayList;
import java.util.List;

/**
 * Online state changes of other accounts (sid 2, cid 10): PresenceObserver.observeGetPresence gets
 * the whole list, observePresence each entry.
 */
public final class PresenceHandler extends ResponseHandler {

    private static final String OBSERVE = PresenceObserver.class.getSimpleName() + "/";

    @Override
    public void onResponse(Response response) {
        if (!response.isSuccess() || !(response instanceof PresenceListResponse)) {
            return;
        }
        List<Presence> presences = ((PresenceListResponse) response).getPresences();
        if (presences == null || presences.isEmpty()) {
            return;
        }
        // A new ArrayList is passed, so list observers never hold the reply's own list object.
        EventDispatcher.notifyObservers(OBSERVE + "observeGetPresence", new ArrayList<>(presences));
        for (Presence presence : presences) {
            EventDispatcher.notifyObservers(OBSERVE + "observePresence", presence);
        }
    }
}
