// Stands in for Huawei HMS's instance id: there is no HMS Core, so a token request fails.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /**
     * Always throws, while the real one can return tokens.
     */
    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("no HMS Core");
    }
}
