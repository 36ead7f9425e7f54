/*
 * Callbacks that the chat screen gives to its input panel, action panel and message list, carried
 * by SessionContext as its proxy.
 */
package com.teldadex.sdk.uikit.session.filter;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 聊天界面给输入面板、+号功能和消息列表的回调
 */
public interface MessageCallback {

    // 发送消息；返回false表示消息被拦截，没有发出
    boolean sendMessage(IMMessage message);

    boolean isInputPanelIdle();

    void collapseInput();

    // 清空消息列表
    void clearMessages();
}
