/*
 * Collects the settings that init stores in SDKGlobal before storage and login start. Later code
 * reads them from SDKGlobal, not from this object.
 */
package com.ixtero.android.sdk;

import com.ixtero.android.sdk.msg.MessageNotifierCustomization;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

/**
 * Options the application hands to UcSTARSDKClient.init.
 */
public class SDKOptions {
   /**
    * Client type sent to the server: 1 Android, 2 iOS, 4 PC, 16 web.
    */
   public int clientType = 1;

   /**
    * init copies this into the login info when that info carries no version of its own.
    */
   public String version;

   /**
    * Used as the storage root only if it names a directory that exists or can be made and is
    * writable; otherwise the root is the app's files dir plus /ixtero.
    */
   public String sdkStorageRootPath;

   public String databaseEncryptKey;

   public boolean preloadAttach;

   /**
    * Longest edge, in pixels, of the thumbnails made for image and video messages.
    */
   public int thumbnailSize;

   public boolean sessionReadAck;

   public boolean logFlag;

   public StatusBarNotificationConfig statusBarNotificationConfig;

   public UserInfoProvider userInfoProvider;

   public MessageNotifierCustomization messageNotifierCustomization;
}
