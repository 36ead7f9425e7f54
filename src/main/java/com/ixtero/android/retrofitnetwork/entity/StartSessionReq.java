/*
 * Request holder for opening a customer-service session: username and queueId say who asks and in
 * which queue, and sessionId reuses a waiting entry. All three stay null until their setters run,
 * so an unset sessionId is null, not empty.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v2/uccall/imservice/startsession. sessionId is the customer's waiting entry when it asks
 * again while queued, else empty.
 */
public class StartSessionReq {
    private String username;
    private String queueId;
    private String sessionId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
