/*
 * Callbacks for what opening a profile, opening a chat or a long press on a contact does; each is
 * given the account.
 */
package com.teldadex.sdk.uikit.contact;

import android.content.Context;

/**
 * 通讯录中点击联系人的处理者，由 UiKitHelper.setContactAdapter 设置
 */
public interface ContactClickListener {

    void openProfile(Context context, String account);

    void openChat(Context context, String account);

    void onLongPress(Context context, String account);
}
