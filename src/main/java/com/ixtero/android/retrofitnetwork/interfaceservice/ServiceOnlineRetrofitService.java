/*
 * Declares the agent-side calls of the v2/uccall/imservice online-service API: listing queues and
 * queued customers, starting and stopping sessions, and agent actions on a customer. All nine
 * session and agent actions decode into the shared SessionResponse from the SDK's serviceonline
 * model package, so a change to that class affects every one of them.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.AgentCooperateReq;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesRes;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.StartSessionReq;
import com.ixtero.android.retrofitnetwork.entity.StopSessionReq;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServiceOnlineRetrofitService {

    /**
     * The Java method is named fetchQueue while the path ends in fetchqueues.
     */
    @POST("v2/uccall/imservice/fetchqueues")
    Call<FetchQueuesRes> fetchQueue(@Body FetchQueuesReq fetchQueuesReq);

    @POST("v2/uccall/imservice/fetchqueuingcustomers")
    Call<FetchQueuingCustomersRes> fetchQueuingCustomers(@Body FetchQueuingCustomersReq fetchQueuingCustomersReq);

    @POST("v2/uccall/imservice/startsession")
    Call<SessionResponse> startSession(@Body StartSessionReq startSessionReq);

    @POST("v2/uccall/imservice/stopsession")
    Call<SessionResponse> stopSession(@Body StopSessionReq stopSessionReq);

    /**
     * takequeuingcustomer, invite, takechatingcustomer, quit and transfer all send the same
     * AgentOperateReq body, so only the path tells the server which operation is meant.
     */
    @POST("v2/uccall/imservice/takequeuingcustomer")
    Call<SessionResponse> takeQueuingCustomer(@Body AgentOperateReq agentOperateReq);

    @POST("v2/uccall/imservice/invite")
    Call<SessionResponse> invite(@Body AgentOperateReq agentOperateReq);

    /**
     * The inviteapply and transferapply endpoints take AgentCooperateReq instead of
     * AgentOperateReq.
     */
    @POST("v2/uccall/imservice/inviteapply")
    Call<SessionResponse> inviteApply(@Body AgentCooperateReq agentCooperateReq);

    @POST("v2/uccall/imservice/takechatingcustomer")
    Call<SessionResponse> takeChatingCustomer(@Body AgentOperateReq agentOperateReq);

    @POST("v2/uccall/imservice/quit")
    Call<SessionResponse> quitSession(@Body AgentOperateReq agentOperateReq);

    @POST("v2/uccall/imservice/transfer")
    Call<SessionResponse> transfer(@Body AgentOperateReq agentOperateReq);

    @POST("v2/uccall/imservice/transferapply")
    Call<SessionResponse> transferApply(@Body AgentCooperateReq agentCooperateReq);
}
