/*
 * Runs customer-service sessions end to end against the test server of SdkTestBase, with the SDK's
 * logged-in account on one side and a LinkPeer holding the other account's own link on the other
 * side. Each test starts with the agent offline, so a customer's first start request is queued,
 * and the agent's login then lets the same session id open. Messages and session ends are checked
 * where they arrive: on the peer's pushes, in the server's service-desk state and in
 * ServiceOnlineSessionManager. The session id from the queued answer must be kept and passed to
 * every later request, because every later check is keyed on it.
 */
package com.ixtero.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixtero.android.LinkPeer;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.biz.response.msg.ExtendedItemResponse;
import com.ixtero.android.biz.response.msg.ItemResponse;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.retrofitnetwork.entity.AgentOperateReq;
import com.ixtero.android.retrofitnetwork.entity.FetchQueuingCustomersRes;
import com.ixtero.android.retrofitnetwork.entity.IxteroVisitorStatue;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.teldadex.shanghui.service.QueuingCustomerFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer-service sessions of the queue q-presale, whose only agent is kefu01 with one session at
 * a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOnlineServiceImplTest extends SdkTestBase {

    /**
     * Waits until the server lists no online links for the agent, so that a start request in
     * either test finds nobody to serve it and is answered as queued rather than opened.
     */
    @Before
    public void agentIsOffline() {
        waitFor(() -> server.state().onlineLinks("kefu01").isEmpty());
    }

    /**
     * Fetched again on every call through SdkTestBase's service lookup; no instance is held by the
     * test.
     */
    private static ServiceOnlineService desk() {
        return service(ServiceOnlineService.class);
    }

    @Test
    public void customerWaitsUntilTheAgentIsOnlineAndTheAgentEndsTheSession() throws Exception {
        // Here the customer uses the SDK and the agent is the LinkPeer; the second test swaps the
        // roles.
        login("lina", "lina2024");
        // as ServiceActivity and FindFragment ask: a new session, then polling with the waiting one
        SessionResponse queued = await(desk().startServiceSession("q-presale", "")).value;
        assertEquals(8006, queued.getCode());
        String id = queued.getSessionId();
        // try-with-resources closes the agent's link when the test ends, so the next test's
        // @Before can see the agent offline again.
        try (LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            // Passing the queued id instead of an empty one polls the same session; now that the
            // agent is online it opens with code 0 and keeps its id.
            SessionResponse opened = await(desk().startServiceSession("q-presale", id)).value;
            assertEquals(0, opened.getCode());
            assertEquals(id, opened.getSessionId());

            IMMessage hello = MessageBuilder.createTextMessage(id, SessionTypeEnum.ServiceOnline, "想了解一下价格");
            assertEquals(200, await(service(MsgService.class).sendMessage(hello, false)).code);
            // The item pushed to the agent's link carries the message uuid, so a match proves that
            // this very message reached the agent and not only the server.
            assertEquals(hello.getUuid(), kefu01.<ItemResponse>push(7, 2).getItem().getString(MsgMapCodec.TAG_UUID));

            JsonObject stop = new JsonObject();
            stop.addProperty("sessionId", id);
            // The stop is sent straight to the server in the agent's name, so the SDK learns of
            // the end only from the server and has to be polled.
            assertEquals(0, call("kefu01", "stopsession", stop.toString()).get("code").getAsInt());
            waitFor(() -> ServiceOnlineSessionManager.get().isSessionEnd(id));
        }
    }

    @Test
    public void agentTakesAWaitingCustomerAndEndsTheSession() throws Exception {
        // The customer's start goes through the peer as a raw startsession call, with only the
        // queue id and no session id.
        try (LinkPeer chenjie = LinkPeer.login("chenjie", "cj888888")) {
            JsonObject start = new JsonObject();
            start.addProperty("queueId", "q-presale");
            JsonObject queued = call("chenjie", "startsession", start.toString());
            assertEquals(8006, queued.get("code").getAsInt());
            String id = queued.get("sessionId").getAsString();

            login("kefu01", "kefu123");
            List<FetchQueuingCustomersRes> fetched = new ArrayList<>();
            // The fetcher answers through a callback posted to a main-looper Handler, so its
            // result is collected in a list and waited for instead of returned.
            new QueuingCustomerFetcher().fetchQueuingCustomers(new Handler(Looper.getMainLooper()), false, "kefu01",
                    (result, userId) -> fetched.add(result));
            waitFor(() -> !fetched.isEmpty());
            IxteroVisitorStatue waiting = null;
            // Picks the visitor whose session id is the queued one; if several match, the last one
            // wins, and if none match, waiting stays null.
            for (IxteroVisitorStatue v : fetched.get(0).getCustomers()) {
                if (v.getSessionid().equals(id)) {
                    waiting = v;
                }
            }
            assertEquals("chenjie", waiting.getUsername());
            assertEquals(2, waiting.getStatueType());

            // as FromCustomerSessionFragment takes a waiting customer, and SessionHelper closes
            AgentOperateReq take = new AgentOperateReq();
            take.setSessionId(id);
            take.setFromUsername("kefu01");
            assertEquals(0, await(desk().takeQueuingCustomer(take)).value.getCode());
            // Checks the take on the server itself: the session's agent is now the SDK's account.
            assertEquals("kefu01", server.state().serviceDesk().session(id).agent);
            assertEquals(0, await(desk().stopServiceSession(id)).value.getCode());
            // The agent's stop reaches the customer's link as a push; field 1 of its item is the
            // session id and field 2 the word "end".
            FieldUpdateModel end = chenjie.<ExtendedItemResponse>push(7, 31).getItem();
            assertEquals(id, end.getString(1));
            assertEquals("end", end.getString(2));
            // No wait here, unlike the first test: the stop was made through this SDK, and the
            // test expects the session to be marked ended once that call's await has returned.
            assertTrue(ServiceOnlineSessionManager.get().isSessionEnd(id));
        }
    }
}
