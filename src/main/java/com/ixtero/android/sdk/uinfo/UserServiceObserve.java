package com.ixtero.android.sdk.uinfo;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;

@Api
public interface UserServiceObserve {
   /**
    * Each callback delivers a List of IxteRoUserInfo rather than a single entry.
    */
   void observeUserInfoUpdate(Observer<List<IxteRoUserInfo>> observer, boolean register);
}
