/*
 * Supplies contact data from the UI kit caches: the friend count comes from FriendDataCache, while
 * the user list and display names come from UcUserInfoCache.
 */
package com.teldadex.sdk.uikit.custom;

import com.teldadex.sdk.uikit.cache.FriendDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.contact.ContactDataProvider;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomContactProvider implements ContactDataProvider {
    @Override
    public int getFriendCount() {
        return FriendDataCache.getInstance().getFriendCount();
    }

    @Override
    public List<UserInfoProvider.UserInfo> getUserInfoList() {
        List<IxteRoUserInfo> list = UcUserInfoCache.getInstance().getAllUsers();
        // Builds a separate list with the interface's element type so the IxteRoUserInfo entries
        // can be returned as UserInfo, sized to match the cache result.
        List<UserInfoProvider.UserInfo> infoList = new ArrayList<>(list.size());
        if(! list.isEmpty()) infoList.addAll(list);

        return infoList;
    }

    @Override
    public String getDisplayName(String uckId) {
        return UcUserInfoCache.getInstance().getUserDisplayName(uckId);
    }
}
