/*
 * Requests the list of queuing customers for the current account. fetchQueuingCustomers posts the
 * request onto the caller's Handler, after a 200 ms delay when asked to. A QueuingCallback then
 * carries the response and the caller's user id back to ResultCallback.onFetched. No state is kept
 * between calls.
 */
package com.teldadex.shanghui.service;

import android.os.Handler;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;

/**
 * QueuingCustomerFetcher
 */
public class QueuingCustomerFetcher implements Provider {
    public interface ResultCallback<T> {
        void onFetched(FetchQueuingCustomersRes result, String userId);
    }

    public void fetchQueuingCustomers(Handler handler, boolean delay, final String userId, final ResultCallback<FetchQueuingCustomersRes> callback) {
        // The request is built inside the posted task, so the account is read when the task runs,
        // not when this method is called.
        handler.postDelayed(() -> {
            FetchQueuingCustomersReq request = new FetchQueuingCustomersReq();
            request.setUsername(SDKGlobal.currAccount());
            request.setClentType(1);
            request.setLimit(0);
            request.setStart(0);
            request.setAllCustomers(false);
            SDKGlobal.getService(ServiceOnlineService.class).fetchServiceCustomerQueueList(request).setCallback(new QueuingCallback(QueuingCustomerFetcher.this, callback, userId));
        }, delay ? 200L : 0L);
    }
}
