// Stands in for Xiaomi push's message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    /**
     * No setter, so content stays null; Xiaomi's message gets it from the SDK.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
