/*
 * Registers and unregisters observers of message events. Each method adds the observer when
 * register is true; passing the registered observer with false removes it. Received messages and
 * receipts arrive in lists, while status, progress, revokes and custom notifications arrive one at
 * a time.
 */
package com.ixtero.android.sdk.msg;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.CustomNotification;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MessageReceipt;

import java.util.List;

@Api
public interface MsgServiceObserve {
   void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

   /**
    * A message's send or attachment state changed.
    */
   void observeMsgStatus(Observer<IMMessage> observer, boolean register);

   void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register);

   /**
    * Delivers the revoked message.
    */
   void observeRevokeMessage(Observer<IMMessage> observer, boolean register);

   void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

   void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
