// Stands in for Huawei AppGallery Connect's services config reader: this build carries no config file.
package app.services.config.reader;

import android.content.Context;

public class ServicesConfig {

    public static ServicesConfig fromContext(Context context) {
        return new ServicesConfig();
    }

    /**
     * Null: no value is configured.
     */
    public String getString(String path) {
        return null;
    }
}
