/*
 * Pairs a request with the handler for its reply, so the code that receives the reply can reach
 * the request it answers through getRequest.
 */
package com.ixtero.android.session.callback;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.session.request.BaseRequest;

/**
 * A request together with the code that handles its reply.
 */
public abstract class ResponseCallback {

    protected final BaseRequest req;

    public ResponseCallback(BaseRequest req) {
        this.req = req;
    }

    public BaseRequest getRequest() {
        return req;
    }

    public abstract void onResponse(Response response);
}
