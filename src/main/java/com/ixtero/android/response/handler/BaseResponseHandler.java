/*
 * Base for handlers that need the request a reply answers. It hands the reply's result code and a
 * result object to that request's InvocationTx, and pushes with no request are passed over
 * quietly.
 */
package com.ixtero.android.response.handler;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Base of the handlers of replies and pushes.
 */
public abstract class BaseResponseHandler extends ResponseHandler {

    /**
     * The request a reply answers; null for a push.
     */
    protected BaseRequest getRequest(Response response) {
        return response.getRequest();
    }

    /**
     * Ends the request the response answers: its caller gets the response's code and the result.
     */
    protected void replyRequest(Response response, Object result) {
        // Nothing happens when there is no request, as for a push, or when the request has no
        // transaction. The result code is set before processResult runs, so the caller sees both
        // together.
        BaseRequest request = response.getRequest();
        InvocationTx tx = request == null ? null : request.getTransaction();
        if (tx != null) {
            tx.setResultCode(response.getResCode()).setResult(result).processResult();
        }
    }
}
