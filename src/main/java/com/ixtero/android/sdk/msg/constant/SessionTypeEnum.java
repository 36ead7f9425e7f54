/*
 * Maps each conversation kind to the int the server uses and back: getValue gives the int to send,
 * and typeOfValue turns a received int into a constant.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * Kind of conversation. The values are the ones the server and the web pages use
 * (0 P2P, 1 Team).
 */
public enum SessionTypeEnum {
   None(-1),
   P2P(0),
   Team(1),
   System(2),
   ChatRoom(3),
   Broadcast(4),
   ServiceOnline(5);

   private int value;

   private SessionTypeEnum(int value) {
      this.value = value;
   }

   /**
    * Any unmatched value yields None, so this never returns null.
    */
   public static SessionTypeEnum typeOfValue(int value) {
      // Linear scan of the constants: typeOfValue(3) returns ChatRoom, while typeOfValue(7)
      // matches nothing and ends at None.
      for(SessionTypeEnum type : values()) {
         if (type.value == value) {
            return type;
         }
      }

      return None;
   }

   public final int getValue() {
      return this.value;
   }
}
