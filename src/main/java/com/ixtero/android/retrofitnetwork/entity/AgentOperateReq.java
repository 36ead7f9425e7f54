/*
 * Holds the session and the acting agent for one session operation. Both stay null until set, and
 * unlike AgentCooperateReq it names no target agent.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of the take, invite, quit and transfer calls on a customer-service session.
 */
public class AgentOperateReq {
    private String sessionId;
    private String fromUsername;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }
}
