/*
 * Turns push on or off and keeps its do-not-disturb window. The setters return futures, while
 * isEnable, getPushNoDisturbConfig and isPushNoDisturbConfigExist answer directly.
 */
package com.ixtero.android.sdk.mixpush;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.settings.model.NoDisturbConfig;

@Api
public interface MixPushService {
   InvocationFuture<Void> enable(boolean enable);

   boolean isEnable();

   /**
    * Start and end are times of day, such as "22:00" and "07:00".
    */
   InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String endTime);

   NoDisturbConfig getPushNoDisturbConfig();

   boolean isPushNoDisturbConfigExist();
}
