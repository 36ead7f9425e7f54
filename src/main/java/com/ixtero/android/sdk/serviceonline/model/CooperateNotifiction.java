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

   public String getSessionId() {
      return this.sessionId;
   }

   public String getType() {
      return this.type;
   }

   /**
    * The agent who asks.
    */
   public String getFromUsername() {
      return this.fromUsername;
   }

   /**
    * The agent asked to join or take over the session.
    */
   public String getToUsername() {
      return this.toUsername;
   }

   /**
    * The customer of the session.
    */
   public String getCustomer() {
      return this.customer;
   }
}
