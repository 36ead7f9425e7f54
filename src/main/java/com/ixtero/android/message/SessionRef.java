/*
 * An immutable triple of session id, message id and time, set only at construction.
 */
package com.ixtero.android.message;

/**
 * A session by its id with a message id and a time (ms) the server keeps for it.
 */
public final class SessionRef {

    private final String sessionId;

    private final long msgId;

    private final long time;

    public SessionRef(String sessionId, long msgId, long time) {
        this.sessionId = sessionId;
        this.msgId = msgId;
        this.time = time;
    }
}
