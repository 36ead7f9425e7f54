/*
 * Sends customer-service requests asynchronously. Each method creates ServiceOnlineRetrofitService
 * through api(), using the gateway URL read at that moment and this client's name, then enqueues
 * one call and returns. Queue queries answer with their own reply types, while every session
 * action answers with SessionResponse through the callback.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.AgentCooperateReq;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesRes;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.StartSessionReq;
import com.ixtero.android.retrofitnetwork.entity.StopSessionReq;
import com.ixtero.android.retrofitnetwork.interfaceservice.ServiceOnlineRetrofitService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.session.api.ApiClientProvider;

import retrofit2.Callback;

/**
 * The customer-service API (v2/uccall/imservice). Each call is enqueued on the Retrofit of this
 * client at the current API gateway; the callback gets the reply.
 */
public class ServiceOnlineRetrofitProviderImpl implements ApiClientProvider.Client {

    public static final String NAME = "serviceonline";

    @Override
    public String getClientName() {
        return NAME;
    }

    /**
     * The reply's code and queue list come back in FetchQueuesRes; this method does not look at
     * them.
     */
    public void fetchQueue(FetchQueuesReq body, Callback<FetchQueuesRes> callback) {
        api().fetchQueue(body).enqueue(callback);
    }

    public void fetchQueuingCustomers(FetchQueuingCustomersReq body, Callback<FetchQueuingCustomersRes> callback) {
        api().fetchQueuingCustomers(body).enqueue(callback);
    }

    public void startSession(StartSessionReq body, Callback<SessionResponse> callback) {
        api().startSession(body).enqueue(callback);
    }

    /**
     * Stop uses StopSessionReq, while quit, the two take calls and the cooperate calls use the
     * agent bodies below.
     */
    public void stopSession(StopSessionReq body, Callback<SessionResponse> callback) {
        api().stopSession(body).enqueue(callback);
    }

    /**
     * Quit and both take calls share AgentOperateReq, so they differ only in which service method
     * is used.
     */
    public void quitSession(AgentOperateReq body, Callback<SessionResponse> callback) {
        api().quitSession(body).enqueue(callback);
    }

    /**
     * The body alone does not tell a queuing take from a chatting take, so the method the caller
     * chooses decides the action.
     */
    public void takeQueuingCustomer(AgentOperateReq body, Callback<SessionResponse> callback) {
        api().takeQueuingCustomer(body).enqueue(callback);
    }

    public void takeChatingCustomer(AgentOperateReq body, Callback<SessionResponse> callback) {
        api().takeChatingCustomer(body).enqueue(callback);
    }

    /**
     * Invite and transfer share AgentCooperateReq; its type field is set by the caller and is not
     * filled in from the method used.
     */
    public void inviteApply(AgentCooperateReq body, Callback<SessionResponse> callback) {
        api().inviteApply(body).enqueue(callback);
    }

    public void transferApply(AgentCooperateReq body, Callback<SessionResponse> callback) {
        api().transferApply(body).enqueue(callback);
    }

    /**
     * Looked up on every call and never cached here, so each request goes to whatever gateway URL
     * is current.
     */
    private static ServiceOnlineRetrofitService api() {
        return HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), NAME).create(ServiceOnlineRetrofitService.class);
    }
}
