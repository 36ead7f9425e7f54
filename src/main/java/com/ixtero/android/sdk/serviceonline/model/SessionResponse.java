/*
 * Answer to a customer-service session call; check getCode() == 0 before relying on getSessionId,
 * and getMsg carries the server's text.
 */
package com.ixtero.android.sdk.serviceonline.model;

/**
 * The server's answer to a customer-service session call: code 0 on success, with a message and
 * the session id.
 */
public class SessionResponse {
   private int code;

   private String msg;

   private String sessionId;

   public int getCode() {
      return this.code;
   }

   public String getMsg() {
      return this.msg;
   }

   public String getSessionId() {
      return this.sessionId;
   }
}
