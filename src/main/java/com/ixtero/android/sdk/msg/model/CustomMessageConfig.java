/*
 * Switches stored with a message; a new instance counts towards unread, while receipts and DING
 * stay off because those booleans default to false.
 */
package com.ixtero.android.sdk.msg.model;

import java.io.Serializable;

/**
 * Per-message switches.
 */
public class CustomMessageConfig implements Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * Whether the message counts towards the session's unread count.
    */
   public boolean enableUnreadCount = true;

   /**
    * Whether the sender asks for read receipts.
    */
   public boolean enableReceipt;

   /**
    * Whether the message is a DING message, which opens its receipt page when tapped.
    */
   public boolean enableDing;
}
