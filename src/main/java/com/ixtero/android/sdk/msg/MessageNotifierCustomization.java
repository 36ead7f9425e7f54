/*
 * Two hooks that receive the sender's nick and the message. makeNotifyContent words the
 * notification body and makeTicker words its ticker text.
 */
package com.ixtero.android.sdk.msg;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * Lets the application word the status bar notification of a new message. Returning null keeps
 * the SDK's own text.
 */
public interface MessageNotifierCustomization {
   String makeNotifyContent(String nick, IMMessage message);

   String makeTicker(String nick, IMMessage message);
}
