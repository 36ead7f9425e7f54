/*
 * Delivery state of a message, read and changed through IMMessage.getStatus and setStatus.
 */
package com.ixtero.android.sdk.msg.constant;

public enum MsgStatusEnum {
   sending,
   success,
   fail,
   /**
    * A received message its receiver has read (for audio: played).
    */
   read
}
