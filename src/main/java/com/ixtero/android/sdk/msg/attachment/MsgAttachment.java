package com.ixtero.android.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Content of a message beyond its text. It travels with the message, so it is Serializable.
 */
public interface MsgAttachment extends Serializable {
   /**
    * The attachment as a JSON string. With send true, only what the receiver needs is written;
    * with send false, local data such as file paths is kept for storing the message.
    */
   String toJson(boolean send);
}
