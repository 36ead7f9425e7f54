/*
 * Plain holder of the four values sent with an invite or transfer application. It exposes only
 * setters, and any field left unset stays null.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of the inviteapply and transferapply calls: the agent fromUsername asks the agent
 * toUsername to join the session (type "invite") or to take it over (type "transfer").
 */
public class AgentCooperateReq {
    private String sessionId;
    private String fromUsername;
    private String toUsername;
    /**
     * Nothing here checks this value, so any string set is kept exactly as given.
     */
    private String type;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public void setType(String type) {
        this.type = type;
    }
}
