/*
 * Replies to the original request with the TextResponse text on success, or null on failure; the
 * cast runs only on success.
 */
package com.ixtero.android.response.handler.query;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.basic.TextResponse;
import com.ixtero.android.response.handler.BaseResponseHandler;

public final class ReplyResponseHandler extends BaseResponseHandler
{
  public final void onResponse(Response response)
  {
    replyRequest(response, response.isSuccess() ? ((TextResponse)response).getText() : null);
  }
}
