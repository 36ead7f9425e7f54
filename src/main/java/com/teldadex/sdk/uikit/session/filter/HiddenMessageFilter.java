package com.teldadex.sdk.uikit.session.filter;

import com.teldadex.sdk.uikit.session.helper.MessageListProvider;

/**
 * 聊天列表中不显示的消息：shouldIgnore 返回true的消息不进入消息列表
 */
public interface HiddenMessageFilter extends MessageListProvider {
}
