/*
 * Read-only view of one recent-list row: the session, a summary of its latest message, the unread
 * count, an extension map and flag bits. Sticky means (getTag() & 1) != 0, so a tag of 3 is sticky
 * and a tag of 2 is not.
 */
package com.ixtero.android.sdk.msg.model;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * One entry of the recent sessions list: a session and its latest message.
 */
public interface RecentContact {
   /**
    * The peer's account, or the team / session id.
    */
   String getContactId();

   SessionTypeEnum getSessionType();

   /**
    * Sender of the latest message.
    */
   String getFromAccount();

   /**
    * Uuid of the latest message.
    */
   String getRecentMessageId();

   /**
    * Text of the latest message.
    */
   String getContent();

   int getUnreadCount();

   /**
    * Time of the latest message in milliseconds since the epoch.
    */
   long getTime();

   Map<String, Object> getExtension();

   /**
    * Flags of the session; bit 0 set: the session is sticky (kept on top of the list).
    */
   long getTag();
}
