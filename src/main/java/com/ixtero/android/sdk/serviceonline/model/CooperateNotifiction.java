/*
 * Immutable record of a request between agents: the session, its kind, the sending and receiving
 * user names and the customer concerned, all fixed at construction.
 */
package com.ixtero.android.sdk.serviceonline.model;

/**
 * An invite or transfer request between agents, or the reply to one.
 */
public class CooperateNotifiction {
   private final String sessionId;

   private final String type;

   private final String fromUsername;

   private final String toUsername;

   private final String customer;

   /**
    * @param type "invite" or "transfer"
    */
   public CooperateNotifiction(String sessionId, String type, String fromUsername, String toUsername, String customer) {
      this.sessionId = sessionId;
      this.type = type;
      this.fromUsername = fromUsername;
      this.toUsername = toUsername;
      this.customer = customer;
   }
}
