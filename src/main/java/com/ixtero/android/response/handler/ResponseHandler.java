/*
 * Base type for the handlers ResponseFactory maps to packet ids.
 */
package com.ixtero.android.response.handler;

import com.ixtero.android.biz.response.Response;

public abstract class ResponseHandler
{
  public abstract void onResponse(Response response);
}
