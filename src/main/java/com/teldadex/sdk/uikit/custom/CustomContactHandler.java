/*
 * Handles contact taps: opening a profile and opening a chat both start a one-to-one session with
 * the given ucid through UiKitHelper, while long presses are ignored.
 */
package com.teldadex.sdk.uikit.custom;

import android.content.Context;

import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.contact.ContactClickListener;

public class CustomContactHandler implements ContactClickListener {
    @Override
    public void openProfile(Context context, String ucid) {
        // 直接发起聊天会话
        UiKitHelper.startP2PSession(context, ucid);
    }

    @Override
    public void openChat(Context context, String ucid) {
        // 发起聊天
        UiKitHelper.startP2PSession(context, ucid);
    }

    @Override
    public void onLongPress(Context context, String account) {

    }
}
