/*
 * Adapts an SDK request callback for a queuing-customer fetch. On a result, it forwards the
 * response and the user id captured at construction to the fetcher's ResultCallback. Exceptions
 * and failures go only to the base wrapper.
 */
package com.teldadex.shanghui.service;

import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.sdk.RequestCallbackWrapper;

class QueuingCallback extends RequestCallbackWrapper<FetchQueuingCustomersRes> {
    final QueuingCustomerFetcher.ResultCallback callback;
    final String userId;

    QueuingCallback(QueuingCustomerFetcher host, QueuingCustomerFetcher.ResultCallback callback, String userId) {
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public void onResult(int code, FetchQueuingCustomersRes result, Throwable exception) {
        // Neither the code nor the exception is checked here, so the receiver gets whatever result
        // arrives and must cope with a null one.
        callback.onFetched(result, userId);
    }

    @Override
    public void onException(Throwable e) {
        super.onException(e);
    }

    @Override
    public void onFailed(int code) {
        super.onFailed(code);
    }
}
