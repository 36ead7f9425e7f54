/*
 * Names the session to stop and the account stopping it; both stay null until set.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v2/uccall/imservice/stopsession.
 */
public class StopSessionReq {
    private String sessionId;
    private String username;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
