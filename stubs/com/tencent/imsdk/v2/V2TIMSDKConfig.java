// Stands in for the calling vendor's IM SDK config.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {

    /**
     * The level is dropped, where the IM SDK's config keeps it.
     */
    public void setLogLevel(int level) {
    }
}
