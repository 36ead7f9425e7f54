/*
 * Handles customer-service session notifications that arrive as one field map. The fields are read
 * into a CooperateNotifiction, and the event string picks a branch. In each branch, the
 * ServiceOnlineSessionManager singleton is updated before any observer hears of an invite or a
 * transfer. A failed or mistyped reply is answered through replyRequest with null, a reply with no
 * item is dropped without an answer, and unknown event names are ignored.
 */
package com.ixtero.android.response.handler.serviceonline;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.msg.ExtendedItemResponse;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.response.handler.BaseResponseHandler;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineServiceObserve;
import com.ixtero.android.sdk.serviceonline.model.CooperateNotifiction;

/**
 * Customer-service session notifications (sid 7, cid 31): one map {1 session id, 2 event
 * ("invite", "transfer", "end"), 3 from agent, 4 to agent, 5 customer}. Invites and transfers go
 * to ServiceOnlineServiceObserve; every event updates ServiceOnlineSessionManager.
 */
public final class ServiceOnlineNotifyHandler extends BaseResponseHandler {

    /**
     * The events are compared with equals, so the case and spacing of the received string must
     * match exactly.
     */
    public static final String EVENT_INVITE = "invite";
    public static final String EVENT_TRANSFER = "transfer";
    public static final String EVENT_END = "end";

    private static final String OBSERVE = ServiceOnlineServiceObserve.class.getSimpleName() + "/";

    @Override
    public void onResponse(Response response) {
        if (!response.isSuccess() || !(response instanceof ExtendedItemResponse)) {
            // Failure still goes through replyRequest with null; the missing-item exit below skips
            // that call.
            replyRequest(response, null);
            return;
        }
        FieldUpdateModel item = ((ExtendedItemResponse) response).getItem();
        if (item == null) {
            return;
        }
        String sessionId = item.getString(1);
        String event = item.getString(2);
        // This is built for every event, but for end or unknown events no observer receives it;
        // only the session manager is told of an end.
        CooperateNotifiction notifiction = new CooperateNotifiction(sessionId, event, item.getString(3),
                item.getString(4), item.getString(5));
        if (EVENT_INVITE.equals(event)) {
            ServiceOnlineSessionManager.get().onInvited(sessionId);
            EventDispatcher.notifyObservers(OBSERVE + "observeInviteAgentApply", notifiction);
        } else if (EVENT_TRANSFER.equals(event)) {
            ServiceOnlineSessionManager.get().onTransferred(sessionId);
            EventDispatcher.notifyObservers(OBSERVE + "observeTransferAgentApply", notifiction);
        } else if (EVENT_END.equals(event)) {
            ServiceOnlineSessionManager.get().onSessionEnd(sessionId);
        }
    }
}
