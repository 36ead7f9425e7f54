/*
 * Immutable read receipt for a P2P session; a message there whose getTime is not later than time
 * counts as read by the peer.
 */
package com.ixtero.android.sdk.msg.model;

/**
 * The peer of a P2P session has read its messages up to time.
 */
public class MessageReceipt {
   private final String sessionId;
   private final long time;

   public MessageReceipt(String sessionId, long time) {
      this.sessionId = sessionId;
      this.time = time;
   }

   public String getSessionId() {
      return this.sessionId;
   }

   /**
    * Time of the last message read, in milliseconds since the epoch.
    */
   public long getTime() {
      return this.time;
   }
}
