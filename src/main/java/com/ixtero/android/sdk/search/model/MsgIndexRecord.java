/*
 * Immutable search hit: one matching message, the number of matches in its session and the query
 * string; the session id and type are read from the message, not stored.
 */
package com.ixtero.android.sdk.search.model;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * A full-text search hit in one session: a matching message, how many messages of the
 * session match and the keyword searched.
 */
public class MsgIndexRecord {
   private final IMMessage message;
   private final int count;
   private final String query;

   public MsgIndexRecord(IMMessage message, int count, String query) {
      this.message = message;
      this.count = count;
      this.query = query;
   }

   public IMMessage getMessage() {
      return this.message;
   }

   public int getCount() {
      return this.count;
   }

   public String getQuery() {
      return this.query;
   }

   public String getSessionId() {
      // Throws NullPointerException if the record was built with a null message.
      return this.message.getSessionId();
   }

   public SessionTypeEnum getSessionType() {
      return this.message.getSessionType();
   }
}
