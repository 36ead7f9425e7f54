package com.ixtero.android.sdk.search.model;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * A full-text search hit in one session: a matching message and how many messages of the
 * session match.
 */
public class MsgIndexRecord {
   private final IMMessage message;
   private final int count;

   public MsgIndexRecord(IMMessage message, int count) {
      this.message = message;
      this.count = count;
   }

   public IMMessage getMessage() {
      return this.message;
   }

   public int getCount() {
      return this.count;
   }

   public String getSessionId() {
      return this.message.getSessionId();
   }

   public SessionTypeEnum getSessionType() {
      return this.message.getSessionType();
   }
}
