package com.ixtero.android.sdk.avchat.model;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

/**
 * Attachment of a call record message; message rows are registered for it by this type.
 */
public interface AVChatAttachment extends MsgAttachment {
}
