// Stands in for Huawei AppGallery Connect's services config reader: this build carries no config file.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /**
     * Null: no value is configured.
     */
    public String getString(String path) {
        return null;
    }
}
