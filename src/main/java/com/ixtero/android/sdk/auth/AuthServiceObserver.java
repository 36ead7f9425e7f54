/*
 * Lets callers follow login-state and other-device changes. Every method takes an Observer and a
 * register flag, so getService routes this interface to the event dispatcher.
 */
package com.ixtero.android.sdk.auth;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;

import java.util.List;

@Api
public interface AuthServiceObserver {
   /**
    * Delivers StatusCode changes; wontAutoLogin on a value tells whether the SDK leaves re-login
    * to the caller.
    */
   void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

   /**
    * Delivers the other devices logged in with the same account.
    */
   void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register);
}
