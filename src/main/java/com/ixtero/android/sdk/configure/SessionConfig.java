/*
 * Holds one session's alert and pin settings as an immutable value keyed by session id and type.
 * To change a setting, build a new instance and put it into SessionConfigManager.
 */
package com.ixtero.android.sdk.configure;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * The settings of one session: whether its messages alert (no disturb) and whether it is pinned
 * to the top of the session list (sticky).
 */
public class SessionConfig {
   private final String sessionId;

   private final SessionTypeEnum sessionType;

   private final boolean noDisturb;

   private final boolean sticky;

   /**
    * Nothing is checked here; a null type fails only later, when SessionConfigManager builds its
    * key.
    */
   public SessionConfig(String sessionId, SessionTypeEnum sessionType, boolean noDisturb, boolean sticky) {
      this.sessionId = sessionId;
      this.sessionType = sessionType;
      this.noDisturb = noDisturb;
      this.sticky = sticky;
   }

   public String getSessionId() {
      return this.sessionId;
   }

   public SessionTypeEnum getSessionType() {
      return this.sessionType;
   }

   public boolean isNoDisturb() {
      return this.noDisturb;
   }

   public boolean isSticky() {
      return this.sticky;
   }
}
