/*
 * Four online states, each pairing the int the server sends with a label that
 * toServiceOnlineString returns.
 */
package com.ixtero.android.sdk.presence.constant;

/**
 * Online state of an account's client.
 */
public enum PresenceEnum {
   OFFLINE(0, "离线"),
   ONLINE(1, "在线"),
   BUSY(2, "忙碌"),
   AWAY(3, "离开");

   private final int value;
   private final String text;

   private PresenceEnum(int value, String text) {
      this.value = value;
      this.text = text;
   }

   /**
    * Any unmatched value yields OFFLINE, so this never returns null.
    */
   public static PresenceEnum valueOf(int value) {
      // Overloads the built-in valueOf(String), which still looks up by constant name; valueOf(2)
      // gives BUSY and valueOf(9) ends at OFFLINE.
      for(PresenceEnum presence : values()) {
         if (presence.value == value) {
            return presence;
         }
      }

      return OFFLINE;
   }

   /**
    * The state as the customer-service screens word it.
    */
   public String toServiceOnlineString() {
      return this.text;
   }
}
