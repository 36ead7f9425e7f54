/*
 * One observer hook; register true adds the observer and false removes it, as in
 * MsgServiceObserve.
 */
package com.ixtero.android.sdk.msg;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;

@Api
public interface SystemMessageObserver {
   /**
    * Delivers the new number of unread system messages.
    */
   void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
