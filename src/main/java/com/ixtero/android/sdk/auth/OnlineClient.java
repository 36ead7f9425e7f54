/*
 * Describes another logged-in device of the same account, as AuthServiceObserver reports it.
 */
package com.ixtero.android.sdk.auth;

import java.io.Serializable;

/**
 * Another device logged in with the current account.
 */
public interface OnlineClient extends Serializable {
   /**
    * 1 Android, 2 iOS, 4 PC, 16 web.
    */
   int getClientType();

   String getOs();

   long getLoginTime();

   String getClientIp();
}
