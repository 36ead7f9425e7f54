/*
 * Declares the department tree queries; getService backs this interface with DepartServiceImpl
 * through a proxy.
 */
package com.ixtero.android.sdk.depart;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

/**
 * The department tree and its users. The get methods read what is stored locally;
 * fetchDepartAndUserList asks the server and reports through DepartServiceObserver.
 */
@Api
public interface DepartService {
   DepartAndUserWraper getDepartAndUserList(String departId);

   /**
    * Returns nothing; the result arrives as a DepartAndUserWraper through
    * DepartServiceObserver.observeDepartAndUserInfoUpdate.
    */
   void fetchDepartAndUserList(String departId);

   IxteRoDepartInfo getDepartInfo(String departId);

   List<IxteRoUserInfo> getUserList(String departId);

   /**
    * Ids of the departments the user belongs to; empty when none is known.
    */
   List<String> getDepartIdByUser(String account);

   void deleteUsersByDepartId(String departId);
}
