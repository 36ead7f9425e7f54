/*
 * Read-only view of a command notification: the target session, given as id plus SessionTypeEnum,
 * and the JSON command text the receiver acts on.
 */
package com.ixtero.android.sdk.msg.model;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * A command sent to a session that is not stored as a message, such as "typing".
 */
public class CustomNotification {
   private String sessionId;
   private SessionTypeEnum sessionType;
   private String content;

   public String getSessionId() {
      return this.sessionId;
   }

   public SessionTypeEnum getSessionType() {
      return this.sessionType;
   }

   /**
    * The command, a JSON string.
    */
   public String getContent() {
      return this.content;
   }
}
