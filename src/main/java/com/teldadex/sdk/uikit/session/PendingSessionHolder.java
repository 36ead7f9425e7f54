/*
 * Holds one process-wide session id whose next outgoing message asks for a receipt. The empty
 * string means no session is pending. Both setReceiptTarget and markPending only overwrite that
 * id, the second with the session of a given message, so whichever runs last wins.
 */
package com.teldadex.sdk.uikit.session;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 待回执的会话：该会话发出的下一条消息要求回执，空串为没有
 */
public class PendingSessionHolder {

    private static final PendingSessionHolder instance = new PendingSessionHolder();

    /**
     * Starts empty, so a fresh holder reports no pending session until one of the setters runs.
     */
    private String sessionId = "";

    public static PendingSessionHolder getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setReceiptTarget(String sessionId) {
        setSessionId(sessionId);
    }

    /**
     * Takes the id from the message itself, so a receipt target can be set from a message already
     * in hand.
     */
    public void markPending(IMMessage message) {
        setSessionId(message.getSessionId());
    }
}
