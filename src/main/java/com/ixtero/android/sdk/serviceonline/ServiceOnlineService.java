/*
 * Client API for customer-service queues. Customers list the queues and start, stop or quit a
 * session; agents list the customers of their queues, take waiting or chatting customers, and ask
 * another agent to join or take over a session. Every call completes later through
 * InvocationFuture, and a session call succeeded only when its SessionResponse has code 0.
 */
package com.ixtero.android.sdk.serviceonline;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.serviceonline.CooperateInfoImpl;

import java.util.List;

/**
 * Customer-service queues and sessions. The session calls report the server's answer as a
 * SessionResponse, whose code tells the outcome.
 */
@Api
public interface ServiceOnlineService {
   InvocationFuture<List<ServiceQueue>> fetchServiceQueueList();

   /**
    * sessionId is the session still waiting in the queue, or "" to start a new one.
    */
   InvocationFuture<SessionResponse> startServiceSession(String queueId, String sessionId);

   InvocationFuture<SessionResponse> stopServiceSession(String sessionId);

   InvocationFuture<SessionResponse> quitServiceSession(String sessionId);

   /**
    * The customers waiting in or chatting with the queues of the agent the request names.
    */
   InvocationFuture<FetchQueuingCustomersRes> fetchServiceCustomerQueueList(FetchQueuingCustomersReq req);

   /**
    * takeQueuingCustomer takes a customer still waiting in a queue, and takeChatingCustomer takes
    * one already in a session; the request names both the agent and the customer.
    */
   InvocationFuture<SessionResponse> takeQueuingCustomer(AgentOperateReq req);

   InvocationFuture<SessionResponse> takeChatingCustomer(AgentOperateReq req);

   /**
    * Asks another agent to join the session.
    */
   InvocationFuture<SessionResponse> inviteAgentApply(CooperateInfoImpl info);

   /**
    * Asks another agent to take the session over.
    */
   InvocationFuture<SessionResponse> transferAgentApply(CooperateInfoImpl info);
}
