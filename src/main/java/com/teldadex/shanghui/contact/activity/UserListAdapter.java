/*
 * Feeds user info rows to BaseListAdapter together with the context and the list delegate. The
 * adapter also keeps an action listener, reachable through getListener, for reporting clicks on a
 * user.
 */
package com.teldadex.shanghui.contact.activity;

import android.content.Context;

import com.teldadex.sdk.uikit.support.adapter.BaseListAdapter;
import com.teldadex.sdk.uikit.support.adapter.ListAdapterDelegate;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

import java.util.List;

/**
 * 用户列表适配器
 */
public class UserListAdapter extends BaseListAdapter<UserInfoProvider.UserInfo> {

    private OnUserActionListener listener;

    public UserListAdapter(Context context, List<UserInfoProvider.UserInfo> items, ListAdapterDelegate callback, OnUserActionListener listener) {
        super(context, items, callback);
        this.listener = listener;
    }

    public OnUserActionListener getListener() {
        return listener;
    }

    /**
     * Receives the user of a row that was clicked or long-clicked.
     */
    public interface OnUserActionListener {
        void onUserClick(UserInfoProvider.UserInfo user);

        void onUserLongClick(UserInfoProvider.UserInfo user);
    }
}
