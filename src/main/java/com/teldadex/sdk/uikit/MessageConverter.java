/*
 * Contract for deriving a summary string and a map of extras from an IMMessage.
 */
package com.teldadex.sdk.uikit;

import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.Map;

public interface MessageConverter {

    /**
     * 消息摘要
     */
    public String getSummary(IMMessage message);

    public Map<String, Object> getExtras(IMMessage message);
}
