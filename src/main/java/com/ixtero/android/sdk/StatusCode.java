/*
 * Lists the login states of the link and tells which of them stop automatic re-login.
 */
package com.ixtero.android.sdk;

/**
 * Login state of the link, as AuthServiceObserver.observeOnlineStatus reports it.
 */
public enum StatusCode {
   UNLOGIN,
   NET_BROKEN,
   CONNECTING,
   LOGINING,
   LOGINED,
   FORBIDDEN,
   PWD_ERROR,
   /** The server logged this client out: another client of the same type took the account. */
   KICKOUT;

   /**
    * True for the states after which the SDK does not log in again by itself.
    */
   public boolean wontAutoLogin() {
      // NET_BROKEN, CONNECTING and the other states give false; only these three give true.
      return this == FORBIDDEN || this == PWD_ERROR || this == KICKOUT;
   }
}
