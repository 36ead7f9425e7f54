/*
 * Declares the login and logout calls. Each login returns an abortable future that carries the
 * accepted LoginInfo to its callback, unless abort drops it first.
 */
package com.ixtero.android.sdk.auth;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.AbortableFuture;

/**
 * Each login delivers the LoginInfo the session runs with once the server accepts it.
 */
@Api
public interface AuthService {
   /**
    * Takes a whole LoginInfo, so the caller can set server, port, version and auth server URL on
    * it beforehand.
    */
   AbortableFuture<LoginInfo> login(LoginInfo info);

   /**
    * Logs in with account and token; accessToken is the token the auth server issued.
    */
   AbortableFuture<LoginInfo> loginWithToken(String account, String token, String accessToken);

   /**
    * Like loginWithToken, with a password and a JSON string of extra login parameters such as
    * {"type":5}.
    */
   AbortableFuture<LoginInfo> loginWithPassword(String account, String token, String password, String extra);

   /**
    * Closes the link and the account's database and forgets the login.
    */
   void logout();
}
