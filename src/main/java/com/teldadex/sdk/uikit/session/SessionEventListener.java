/*
 * Callbacks a chat screen raises when a message sender's avatar is clicked or long-clicked.
 */
package com.teldadex.sdk.uikit.session;

import android.content.Context;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 聊天界面的事件：点击、长按消息发送者的头像
 */
public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);
}
