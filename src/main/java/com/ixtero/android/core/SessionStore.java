package com.ixtero.android.core;

import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.OnlineClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The other clients online with my account, as the server last reported them.
 */
public final class SessionStore {

    private static volatile List<OnlineClient> sessions = Collections.emptyList();

    private SessionStore() {
    }

    /**
     * Replaces the kept clients and tells the observers of
     * {@link AuthServiceObserver#observeOtherClients}.
     */
    public static void saveSessions(ArrayList<? extends OnlineClient> clients) {
        List<OnlineClient> copy = clients == null ? new ArrayList<OnlineClient>() : new ArrayList<OnlineClient>(clients);
        sessions = Collections.unmodifiableList(copy);
        EventDispatcher.notifyObservers(AuthServiceObserver.class.getSimpleName() + "/observeOtherClients", new ArrayList<OnlineClient>(copy));
    }

    public static List<OnlineClient> getSessions() {
        return sessions;
    }
}
