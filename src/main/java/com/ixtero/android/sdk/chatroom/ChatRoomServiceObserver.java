/*
 * Lets callers receive incoming chat room messages. Its one method takes (Observer, boolean), so
 * getService serves it through the event dispatcher.
 */
package com.ixtero.android.sdk.chatroom;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.List;

@Api
public interface ChatRoomServiceObserver {
   /**
    * Delivers the room messages received since the last delivery, as one batch.
    */
   void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
