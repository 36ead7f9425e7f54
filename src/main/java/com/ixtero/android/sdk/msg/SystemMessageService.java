/*
 * Returns the unread system message count directly, without a future.
 */
package com.ixtero.android.sdk.msg;

import com.ixtero.android.annotation.Api;

@Api
public interface SystemMessageService {
   int querySystemMessageUnreadCountBlock();
}
