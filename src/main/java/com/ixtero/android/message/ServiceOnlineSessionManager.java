/*
 * Tracks two sets of session ids in memory: sessions this account joined by invitation and
 * sessions that have ended. An invitation or a hand-over makes a session live again by removing it
 * from the ended set. An end leaves the invited set untouched, so a session can be both invited
 * and ended. The sets are concurrent, so any thread may report and query.
 */
package com.ixtero.android.message;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of the customer-service sessions this client takes part in, as the server's session
 * notifications (sid 7, cid 31) and this client's own stop and quit calls report it.
 */
public final class ServiceOnlineSessionManager {

    private static final ServiceOnlineSessionManager INSTANCE = new ServiceOnlineSessionManager();

    /**
     * Ids of sessions joined by invitation.
     */
    private final Set<String> invited = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Ids of sessions reported ended.
     */
    private final Set<String> ended = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private ServiceOnlineSessionManager() {
    }

    public static ServiceOnlineSessionManager get() {
        return INSTANCE;
    }

    /**
     * Whether this account joined the session because another agent invited it.
     */
    public boolean isInviteSession(String sessionId) {
        // The null check is needed because a concurrent set's contains throws on null.
        return sessionId != null && invited.contains(sessionId);
    }

    public boolean isSessionEnd(String sessionId) {
        return sessionId != null && ended.contains(sessionId);
    }

    /**
     * This account was invited into the session.
     */
    public void onInvited(String sessionId) {
        if (sessionId != null) {
            invited.add(sessionId);
            // Clearing the ended mark lets an id reused for a new invitation count as live.
            ended.remove(sessionId);
        }
    }

    /**
     * The session was handed over to this account.
     */
    public void onTransferred(String sessionId) {
        if (sessionId != null) {
            // A handed-over session is no longer counted as invite-based.
            invited.remove(sessionId);
            ended.remove(sessionId);
        }
    }

    public void onSessionEnd(String sessionId) {
        if (sessionId != null) {
            // Doesn't touch the invited set, so isInviteSession still answers for an ended
            // session.
            ended.add(sessionId);
        }
    }
}
