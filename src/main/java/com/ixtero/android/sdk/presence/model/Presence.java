/*
 * Immutable record of one client's state: the account, its PresenceEnum, the resource string and
 * the client type code, so an account on several clients has one record for each.
 */
package com.ixtero.android.sdk.presence.model;

import com.ixtero.android.sdk.presence.constant.PresenceEnum;

/**
 * The online state of one client of an account.
 */
public class Presence {
   private final String account;
   private final PresenceEnum presence;
   private final String resource;
   private final int clientType;

   /**
    * @param resource   the client the state comes from
    * @param clientType 1 Android, 2 iOS, 4 PC, 16 web
    */
   public Presence(String account, PresenceEnum presence, String resource, int clientType) {
      this.account = account;
      this.presence = presence;
      this.resource = resource;
      this.clientType = clientType;
   }

   public PresenceEnum getPresence() {
      return this.presence;
   }
}
