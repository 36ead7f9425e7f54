/*
 * Lets the SDK and UI kit resolve accounts to names and pictures; getUserInfo returns null for an
 * account not known yet, and getDisplayNameForMessageNotifier returns null to leave the name to
 * the SDK, so callers must handle both nulls.
 */
package com.ixtero.android.sdk.uinfo;

import android.graphics.Bitmap;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * Supplies user info, avatars and display names to the SDK and the UI kit.
 */
public interface UserInfoProvider {
   /**
    * May return null when the account is not known yet.
    */
   UserInfo getUserInfo(String account);

   int getDefaultIconResId();

   Bitmap getTeamIcon(String teamId);

   Bitmap getAvatarForMessageNotifier(String account);

   /**
    * Returns null to let the SDK pick the name itself.
    */
   String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);

   interface UserInfo {
      String getAccount();

      String getName();
   }
}
