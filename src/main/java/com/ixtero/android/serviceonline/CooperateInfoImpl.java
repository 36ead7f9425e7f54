/*
 * Carries the session id and target agent that ServiceOnlineServiceImpl copies into an invite or
 * transfer request; a plain mutable bean with no checks.
 */
package com.ixtero.android.serviceonline;

/**
 * What an agent's invite or transfer request names: the session and the agent asked.
 */
public class CooperateInfoImpl {

    private String sessionId;

    private String toUsername;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }
}
