/*
 * Two asynchronous switches for one session, addressed by id plus SessionTypeEnum, that turn
 * no-disturb and sticky on or off; success or failure comes through the returned future.
 */
package com.ixtero.android.sdk.settings;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * Changes the settings of one session. SessionConfigManager answers what they are now.
 */
@Api
public interface SettingsService {
   InvocationFuture<Void> setSessionDnd(String sessionId, SessionTypeEnum sessionType, boolean noDisturb);

   InvocationFuture<Void> setSessionSticky(String sessionId, SessionTypeEnum sessionType, boolean sticky);
}
