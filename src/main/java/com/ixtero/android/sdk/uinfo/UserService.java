/*
 * Fetches user info from the server asynchronously and keeps a department path per account;
 * saveUserPath("u1", "/A/B") stores the path that getDepartPathByUserId("u1") later returns, and
 * callers must check for null or empty.
 */
package com.ixtero.android.sdk.uinfo;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

@Api
public interface UserService {
   InvocationFuture<List<IxteRoUserInfo>> fetchUserInfo(List<String> accounts);

   /**
    * The stored department path of the user, such as "/A/B"; null or empty when none is stored.
    */
   String getDepartPathByUserId(String account);

   void saveUserPath(String account, String path);
}
