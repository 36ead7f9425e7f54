/*
 * Holds no state of its own; each report is forwarded at once as an event.
 */
package com.ixtero.android.core;

import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.OnlineClient;

import java.util.ArrayList;

/**
 * The other clients online with my account, as the server reports them.
 */
public final class SessionStore {

    private SessionStore() {
    }

    /**
     * Tells the observers of {@link AuthServiceObserver#observeOtherClients} the clients.
     */
    public static void saveSessions(ArrayList<? extends OnlineClient> clients) {
        // The event key is built from the interface's simple name. The list is copied, so
        // observers never share the caller's list, and null becomes an empty list.
        EventDispatcher.notifyObservers(AuthServiceObserver.class.getSimpleName() + "/observeOtherClients",
                clients == null ? new ArrayList<OnlineClient>() : new ArrayList<OnlineClient>(clients));
    }
}
