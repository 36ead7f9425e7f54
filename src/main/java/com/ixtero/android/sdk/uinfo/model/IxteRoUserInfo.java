/*
 * Read-only view of a directory user, built on the base user info. It holds contact details, a
 * type and business role, a domain, the department id and path, and a sort priority. It also holds
 * bit flags and an extension string, which getExtensionMap offers in decoded form.
 */
package com.ixtero.android.sdk.uinfo.model;

import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;

import java.util.Map;

/**
 * A user of the directory, with the id of its department (pid) and its sort priority.
 */
public interface IxteRoUserInfo extends UserInfoProvider.UserInfo {
   String getAvatar();

   String getSignature();

   GenderEnum getGenderEnum();

   String getEmail();

   String getBirthday();

   String getMobile();

   String getPassword();

   int getType();

   String getBizrole();

   String getDomain();

   String getPid();

   String getPath();

   long getPriority();

   long getBits();

   String getExtension();

   /**
    * The extension decoded into a map.
    */
   Map<String, Object> getExtensionMap();
}
