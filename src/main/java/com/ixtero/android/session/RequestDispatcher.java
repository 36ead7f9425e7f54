/*
 * Sends requests over the link and matches replies to them by a 16-bit serial. send registers the
 * callback under a fresh serial before writing. If the write is refused, it fails the request at
 * once; otherwise it schedules a timeout. Whichever of reply, timeout or failAll removes the
 * serial from pending first delivers the response, and the later ones find nothing. handle decodes
 * an incoming packet's head, builds the response from ResponseFactory, unmarshals the body and
 * recurses into any embedded packet before delivering. dispatch gives a bare request a callback
 * that routes its response, so callback-less replies reach handlers or transactions the same way
 * pushes do.
 */
package com.ixtero.android.session;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.link.LinkClient;
import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.response.handler.ResponseFactory;
import com.ixtero.android.response.handler.ResponseHandler;
import com.ixtero.android.session.callback.ResponseCallback;
import com.ixtero.android.session.request.BaseRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends requests over the link and routes what comes back. A reply carries the serial of its
 * request and goes to the request's callback, else to the handler bound to its sid/cid, else to the
 * request's transaction (code and response). A push (serial 0) goes to its handler.
 */
public final class RequestDispatcher {

    /** No reply within the timeout. */
    public static final int RES_TIMEOUT = 408;
    /** The link is not up. */
    public static final int RES_OFFLINE = 415;

    /**
     * Per-request timeout, counted from a successful write.
     */
    private static final long TIMEOUT_MS = 30_000;
    private static final String TAG = "RequestDispatcher";
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    /**
     * Maps each serial to its waiting callback. It is concurrent because senders, the timeout
     * thread and incoming packets all touch it.
     */
    private final Map<Short, ResponseCallback> pending = new ConcurrentHashMap<>();
    /**
     * A single daemon thread runs every timeout, so it doesn't keep the process alive.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "request-timeout");
        t.setDaemon(true);
        return t;
    });
    /**
     * Last serial handed out; only nextSerial, under its lock, changes it.
     */
    private short serial;

    private RequestDispatcher() {
    }

    public static RequestDispatcher get() {
        return INSTANCE;
    }

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(BaseRequest request) {
        send(new ResponseCallback(request) {
            @Override
            public void onResponse(Response response) {
                route(response);
            }
        });
    }

    /**
     * Both send overloads end in send(ResponseCallback); a bare request gets route as its
     * callback.
     */
    public void send(BaseRequest request) {
        dispatch(request);
    }

    public void send(final ResponseCallback callback) {
        BaseRequest request = callback.getRequest();
        final short ser = nextSerial();
        // Registered before the write, so a reply that arrives before write returns still finds
        // its callback.
        pending.put(ser, callback);
        SendPacket packet = new SendPacket();
        packet.put(new PacketHead(request.getSid(), request.getCid(), ser, (short) 200));
        packet.put(request.marshel().copyBuffer());
        if (!LinkClient.get().write(packet.copyBuffer())) {
            // A refused write fails with 415 at once, and no timeout is scheduled.
            fail(ser, RES_OFFLINE);
            return;
        }
        // The timeout task isn't cancelled on reply; when it runs, it finds the serial gone and
        // does nothing.
        timer.schedule(() -> fail(ser, RES_TIMEOUT), TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /** Ends every request still waiting, as when the link goes down. */
    public void failAll(int code) {
        // ConcurrentHashMap's key view tolerates removal during iteration, so fail can remove each
        // entry inside this loop.
        for (Short ser : pending.keySet()) {
            fail(ser, code);
        }
    }

    /** One packet from the link: head, then body. */
    public void onPacket(byte[] data) {
        handle(new RecvPacket(data), false);
    }

    private void handle(RecvPacket packet, boolean embedded) {
        PacketHead head = new PacketHead();
        head.decodeFrom(packet);
        // Only a top-level packet with a non-zero serial claims a callback; pushes and embedded
        // packets are routed instead.
        ResponseCallback callback = !embedded && head.getSer() != 0 ? pending.remove(head.getSer()) : null;
        Response response = ResponseFactory.getResFactory(true).newResponse(head);
        if (response == null) {
            LogWrapper.info(TAG, "no response class for " + head);
            if (callback != null) {
                // A waiting caller still gets an answer: a body-less response carrying the
                // received head.
                callback.onResponse(empty(head, callback.getRequest()));
            }
            return;
        }
        response.setHead(head);
        if (callback != null) {
            response.setRequest(callback.getRequest());
        }
        RecvPacket inner = null;
        try {
            // a refusal may come without the body the decoder reads
            if (response.isSuccess() || packet.length() > 0) {
                // unmarshel returns any packet nested in the body, which is handled below as
                // embedded.
                inner = response.unmarshel(packet);
            }
        } catch (RuntimeException e) {
            LogWrapper.info(TAG, "undecodable packet " + head + ": " + e);
            // A body that can't be decoded is logged and dropped before any delivery.
            return;
        }
        if (inner != null) {
            // The embedded packet is delivered before the outer response.
            handle(inner, true);
        }
        if (callback != null) {
            callback.onResponse(response);
        } else {
            route(response);
        }
    }

    private void route(Response response) {
        // Body-less responses skip the handler lookup, so a timeout or offline response reaches
        // the request's transaction, not a push handler.
        ResponseHandler handler = response instanceof NoBody ? null
                : ResponseFactory.getResFactory(true).getResHandler(response.getHead());
        if (handler != null) {
            handler.onResponse(response);
            return;
        }
        InvocationTx tx = response.getRequest() == null ? null : response.getRequest().getTransaction();
        if (tx != null) {
            // The transaction gets both the code and the response object.
            tx.setResultCode(response.getResCode()).setResult(response).processResult();
        }
    }

    private void fail(short ser, int code) {
        // Removing first makes fail a no-op once a reply or an earlier fail has delivered.
        ResponseCallback callback = pending.remove(ser);
        if (callback != null) {
            BaseRequest request = callback.getRequest();
            // The failure code takes the head slot that send fills for outgoing packets.
            callback.onResponse(empty(new PacketHead(request.getSid(), request.getCid(), ser, (short) code), request));
        }
    }

    /** A response without a body: a refusal the factory has no class for, a timeout, no link. */
    private static Response empty(PacketHead head, BaseRequest request) {
        Response response = new NoBody();
        response.setHead(head);
        response.setRequest(request);
        return response;
    }

    private static final class NoBody extends Response {
        @Override
        public RecvPacket unmarshel(RecvPacket packet) {
            // Returning null means no embedded packet follows.
            return null;
        }
    }

    private synchronized short nextSerial() {
        // Wraps from 32767 back to 1, never giving 0, which marks a push; the first serial handed
        // out is 1.
        serial = (short) (serial == Short.MAX_VALUE ? 1 : serial + 1);
        return serial;
    }
}
