/*
 * The four transfer states held by IMMessage.getAttachStatus for a message's file.
 */
package com.ixtero.android.sdk.msg.constant;

/**
 * Transfer state of a message's attachment file.
 */
public enum AttachStatusEnum {
   def,
   transferring,
   transferred,
   fail
}
