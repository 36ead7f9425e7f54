/*
 * Holds the credentials fixed at construction and the connection details that may be filled in
 * later. init's autoLogin completes the server, port and version in place before logging in.
 */
package com.ixtero.android.sdk.auth;

/**
 * Account, token and the server a session logs in to.
 */
public class LoginInfo {
   /**
    * Account, token and app key are final, so a different account needs a new instance.
    */
   private final String account;
   private final String token;
   private final String appKey;
   /**
    * server and port start as null, meaning unknown; autoLogin logs in only when both are set.
    */
   private String server;
   private Integer port;
   /**
    * version starts as null, and autoLogin then takes it from SDKOptions.version.
    */
   private String version;
   private String authServerUrl;

   public LoginInfo(String account, String token, String appKey) {
      this.account = account;
      this.token = token;
      this.appKey = appKey;
   }

   /**
    * Same as the constructor; no field beyond these three is set.
    */
   public static LoginInfo createWithToken(String account, String token, String appKey) {
      return new LoginInfo(account, token, appKey);
   }

   public String getAccount() {
      return this.account;
   }

   public String getToken() {
      return this.token;
   }

   public String getAppKey() {
      return this.appKey;
   }

   public String getServer() {
      return this.server;
   }

   public void setServer(String server) {
      this.server = server;
   }

   public Integer getPort() {
      return this.port;
   }

   /**
    * Takes the boxed type so that null can mark an unset port.
    */
   public void setPort(Integer port) {
      this.port = port;
   }

   public String getVersion() {
      return this.version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   public String getAuthServerUrl() {
      return this.authServerUrl;
   }

   public void setAuthServerUrl(String authServerUrl) {
      this.authServerUrl = authServerUrl;
   }
}
