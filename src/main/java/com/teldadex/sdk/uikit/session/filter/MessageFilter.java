package com.teldadex.sdk.uikit.session.filter;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 消息过滤器接口
 */

public interface MessageFilter {

    // 返回true，表示需要过滤这条消息
    boolean shouldIgnore(IMMessage message);
}
