/*
 * Rebuilds an attachment object from the attachment JSON string of a custom message.
 */
package com.ixtero.android.sdk.msg.attachment;

/**
 * Turns the attachment JSON of a custom message back into an attachment.
 */
public interface MsgAttachmentParser {
   MsgAttachment parse(String attach);
}
