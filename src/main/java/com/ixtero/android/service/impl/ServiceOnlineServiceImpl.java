/*
 * Wraps the customer-service HTTP calls: each public method builds a request entity, stamps it
 * with the current account from SDKGlobal, and hands it to the shared client with a Retrofit
 * callback, so the method returns before the server replies. The transaction comes from
 * getInvocationTx() before sending, and the callback completes it once, in whichever branch
 * applies. The calls that change sessions share SessionCallback. Stop and quit pass their session
 * id, so a reply with code 0 also tells ServiceOnlineSessionManager the session ended. Start,
 * take, invite and transfer pass null.
 */
package com.ixtero.android.service.impl;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.response.handler.serviceonline.ServiceOnlineNotifyHandler;
import com.ixtero.android.retrofitnetwork.entity.AgentCooperateReq;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuesRes;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.StartSessionReq;
import com.ixtero.android.retrofitnetwork.entity.StopSessionReq;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ServiceOnlineRetrofitProviderImpl;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.serviceonline.CooperateInfoImpl;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Customer service over HTTP (v2/uccall/imservice). A reply with a body reaches the caller as the
 * result, whatever code the body carries (0 success, 8006 queued...); an HTTP error as onFailed
 * with its status, a failed call as onException.
 */
public class ServiceOnlineServiceImpl extends InvocationServiceBase implements ServiceOnlineService {

    /** Code of a successful reply body. */
    private static final int CODE_OK = 0;

    /**
     * One client per service instance; every request of this class goes through it.
     */
    private final ServiceOnlineRetrofitProviderImpl client = new ServiceOnlineRetrofitProviderImpl();

    /**
     * The future gets the queues the account may ask; a reply with another code fails with it.
     */
    @Override
    public InvocationFuture<List<ServiceQueue>> fetchServiceQueueList() {
        // Taken before sending, so the anonymous callback can close over it as a final local and
        // complete this call's transaction later.
        final InvocationTx tx = getInvocationTx();
        FetchQueuesReq req = new FetchQueuesReq();
        req.setUsername(SDKGlobal.currAccount());
        client.fetchQueue(req, new Callback<FetchQueuesRes>() {
            @Override
            public void onResponse(Call<FetchQueuesRes> call, Response<FetchQueuesRes> response) {
                FetchQueuesRes body = response.body();
                // A non-2xx status and an empty body both fail with the HTTP status. For example,
                // a 500 reply completes with code 500, and a 200 reply with no body completes with
                // code 200 and no result.
                if (!response.isSuccessful() || body == null) {
                    tx.setResultCode(response.code()).processResult();
                } else if (body.getCode() != CODE_OK) {
                    // The body's own code becomes the result code, so a body with code 8006 fails
                    // the future with 8006 even though HTTP succeeded.
                    tx.setResultCode(body.getCode()).processResult();
                } else {
                    List<ServiceQueue> queues = body.getQueues();
                    // A missing queue list becomes an empty list, so on success the caller never
                    // gets null.
                    tx.setSuccessResult(queues == null ? new ArrayList<ServiceQueue>() : queues).processResult();
                }
            }

            @Override
            public void onFailure(Call<FetchQueuesRes> call, Throwable t) {
                // Network and conversion failures reach the caller as an exception, not as a code.
                tx.setException(t).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<SessionResponse> startServiceSession(String queueId, String sessionId) {
        StartSessionReq req = new StartSessionReq();
        req.setUsername(SDKGlobal.currAccount());
        req.setQueueId(queueId);
        // A null session id is sent as empty text rather than left unset.
        req.setSessionId(sessionId == null ? "" : sessionId);
        client.startSession(req, new SessionCallback(getInvocationTx(), null));
        return null;
    }

    /**
     * Ends the session; once the server agrees, it counts as ended here.
     */
    @Override
    public InvocationFuture<SessionResponse> stopServiceSession(String sessionId) {
        StopSessionReq req = new StopSessionReq();
        req.setSessionId(sessionId);
        req.setUsername(SDKGlobal.currAccount());
        // Passing the session id lets SessionCallback mark it ended when the body code is 0. A
        // refused or failed stop leaves the local session as it was.
        client.stopSession(req, new SessionCallback(getInvocationTx(), sessionId));
        return null;
    }

    /**
     * Leaves a session this agent was invited into; once the server agrees, it counts as ended
     * here.
     */
    @Override
    public InvocationFuture<SessionResponse> quitServiceSession(String sessionId) {
        AgentOperateReq req = new AgentOperateReq();
        req.setSessionId(sessionId);
        req.setFromUsername(SDKGlobal.currAccount());
        client.quitSession(req, new SessionCallback(getInvocationTx(), sessionId));
        return null;
    }

    @Override
    public InvocationFuture<FetchQueuingCustomersRes> fetchServiceCustomerQueueList(FetchQueuingCustomersReq req) {
        final InvocationTx tx = getInvocationTx();
        client.fetchQueuingCustomers(req, new Callback<FetchQueuingCustomersRes>() {
            @Override
            public void onResponse(Call<FetchQueuingCustomersRes> call, Response<FetchQueuingCustomersRes> response) {
                // The body goes through without a null or code check, so a 2xx reply with an empty
                // body succeeds with a null result.
                if (response.isSuccessful()) {
                    tx.setSuccessResult(response.body()).processResult();
                } else {
                    tx.setResultCode(response.code()).processResult();
                }
            }

            @Override
            public void onFailure(Call<FetchQueuingCustomersRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<SessionResponse> takeQueuingCustomer(AgentOperateReq req) {
        client.takeQueuingCustomer(req, new SessionCallback(getInvocationTx(), null));
        return null;
    }

    @Override
    public InvocationFuture<SessionResponse> takeChatingCustomer(AgentOperateReq req) {
        client.takeChatingCustomer(req, new SessionCallback(getInvocationTx(), null));
        return null;
    }

    @Override
    public InvocationFuture<SessionResponse> inviteAgentApply(CooperateInfoImpl info) {
        // The request type is ServiceOnlineNotifyHandler's invite event constant; transfer below
        // sends the same request with its transfer constant.
        client.inviteApply(cooperateReq(info, ServiceOnlineNotifyHandler.EVENT_INVITE),
                new SessionCallback(getInvocationTx(), null));
        return null;
    }

    @Override
    public InvocationFuture<SessionResponse> transferAgentApply(CooperateInfoImpl info) {
        client.transferApply(cooperateReq(info, ServiceOnlineNotifyHandler.EVENT_TRANSFER),
                new SessionCallback(getInvocationTx(), null));
        return null;
    }

    /**
     * Builds the request shared by invite and transfer: session and target come from info, the
     * sender is the current account, and type picks the operation. info must not be null.
     */
    private static AgentCooperateReq cooperateReq(CooperateInfoImpl info, String type) {
        AgentCooperateReq req = new AgentCooperateReq();
        req.setSessionId(info.getSessionId());
        req.setFromUsername(SDKGlobal.currAccount());
        req.setToUsername(info.getToUsername());
        req.setType(type);
        return req;
    }

    /**
     * Hands the reply to the transaction; a successful one marks endingSession, if given, ended.
     */
    private static final class SessionCallback implements Callback<SessionResponse> {

        private final InvocationTx tx;
        /**
         * Session to report as ended on success, or null when the call doesn't end one.
         */
        private final String endingSession;

        SessionCallback(InvocationTx tx, String endingSession) {
            this.tx = tx;
            this.endingSession = endingSession;
        }

        @Override
        public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
            // HTTP errors complete with their status and never touch the session manager.
            if (!response.isSuccessful()) {
                tx.setResultCode(response.code()).processResult();
                return;
            }
            SessionResponse body = response.body();
            // Only a body with code 0 ends the session locally. The body still reaches the caller
            // as a success result whatever its code, so a body with 8006 arrives as a success
            // result carrying 8006.
            if (body != null && body.getCode() == CODE_OK && endingSession != null) {
                ServiceOnlineSessionManager.get().onSessionEnd(endingSession);
            }
            // body may be null here when the HTTP reply succeeded but was empty.
            tx.setSuccessResult(body).processResult();
        }

        @Override
        public void onFailure(Call<SessionResponse> call, Throwable t) {
            tx.setException(t).processResult();
        }
    }
}
