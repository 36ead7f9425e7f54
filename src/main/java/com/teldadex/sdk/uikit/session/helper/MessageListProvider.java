package com.teldadex.sdk.uikit.session.helper;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 决定消息列表留下哪些消息
 */
public interface MessageListProvider {

    // 返回true，表示这条消息不在消息列表中显示
    boolean shouldIgnore(IMMessage message);
}
