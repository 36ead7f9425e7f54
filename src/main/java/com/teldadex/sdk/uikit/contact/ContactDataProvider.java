/*
 * Source of the friend count, the user info list and the display names that the contact screens
 * read.
 */
package com.teldadex.sdk.uikit.contact;

import com.ixtero.android.sdk.uinfo.UserInfoProvider;

import java.util.List;

/**
 * 通讯录数据提供者，由 UiKitHelper.initWithProviders 设置
 */
public interface ContactDataProvider {

    int getFriendCount();

    List<UserInfoProvider.UserInfo> getUserInfoList();

    String getDisplayName(String account);
}
