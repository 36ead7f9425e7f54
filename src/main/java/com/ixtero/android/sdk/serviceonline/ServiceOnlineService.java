package com.ixtero.android.sdk.serviceonline;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;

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
}
