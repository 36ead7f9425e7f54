/*
 * Handles incoming messages for one chat room. addMsgs and hasMsg keep a rolling window of recent
 * message uuids for duplicate checks. notifyReceiveMsgs posts batches to a handler for this room,
 * which dispatches them to observeReceiveMessage at most once per 300 ms and leaves later batches
 * to notifyTask. msgLst, lastNotifyTime and valid are shared by these runnables, and reset clears
 * all of them.
 */
package com.ixtero.android.chatroom;

import android.os.Handler;

import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.sdk.chatroom.ChatRoomServiceObserver;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.thread.handler.HandlerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageManager {
    private final String roomId;
    private Handler roomMsgHandler;
    private Queue<String> msgIdQueue = new ConcurrentLinkedQueue();
    private List<IMMessage> msgLst = new CopyOnWriteArrayList();
    private long lastNotifyTime = 0;
    /**
     * True while a delayed notifyTask is pending, so a burst of batches schedules only one
     * deferred flush.
     */
    private boolean valid = false;
    private Runnable notifyTask = new Runnable() {
        @Override
        public final void run() {
            // Removes any other queued copy of this task before flushing, then clears valid so the
            // next early batch can schedule a new one.
            MessageManager.this.getRoomMsgHandler().removeCallbacks(MessageManager.this.notifyTask);
            MessageManager.this.notifyAllMessage();
            MessageManager.this.valid = false;
        }
    };

    public MessageManager(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Created lazily and named "RoomMessage_" plus the room id; reset nulls it, so the next call
     * asks HandlerFactory for a new handler.
     */
    private Handler getRoomMsgHandler() {
        if (this.roomMsgHandler == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("RoomMessage_");
            sb.append(this.roomId);
            this.roomMsgHandler = HandlerFactory.getInstance().createHandler(sb.toString());
        }
        return this.roomMsgHandler;
    }

    /**
     * Copies and then clears the pending list. lastNotifyTime moves only when something was
     * dispatched, so an empty flush does not hold back the next batch.
     */
    void notifyAllMessage() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.msgLst);
        this.msgLst.clear();
        if (!arrayList.isEmpty()) {
            ChatRoomHelper.infoRoomMsgs(arrayList);
            EventDispatcher.dispatch(ChatRoomServiceObserver.class.getSimpleName() + "/observeReceiveMessage", arrayList);
            this.lastNotifyTime = System.currentTimeMillis();
        }
    }

    public final void addMsgs(List<IMMessage> list) {
        if (!list.isEmpty()) {
            // Each element must be an IMMessageImpl, or the loop throws ClassCastException.
            for (IMMessageImpl iMMessage : (List<IMMessageImpl>) (List) list) {
                // keep only the most recent 500 message ids
                if (this.msgIdQueue.size() >= 500) {
                    this.msgIdQueue.poll();
                }
                this.msgIdQueue.add(iMMessage.getUuid());
            }
        }
    }

    public final boolean hasMsg(String uuid) {
        return this.msgIdQueue.contains(uuid);
    }

    public final void notifyReceiveMsgs(final List<IMMessage> list) {
        if (!list.isEmpty()) {
            getRoomMsgHandler().post(new Runnable() {
                @Override
                public final void run() {
                    MessageManager.this.msgLst.addAll(list);
                    // batch notifications arriving within 300 ms of the last one
                    if (System.currentTimeMillis() - MessageManager.this.lastNotifyTime >= 300) {
                        MessageManager.this.notifyAllMessage();
                    } else if (!MessageManager.this.valid) {
                        MessageManager.this.getRoomMsgHandler().postDelayed(MessageManager.this.notifyTask, 300);
                        MessageManager.this.valid = true;
                    }
                }
            });
        }
    }

    public final void reset() {
        this.msgIdQueue.clear();
        // The pending flush is removed before the handler reference is dropped; otherwise it would
        // still fire on the old handler.
        getRoomMsgHandler().removeCallbacks(this.notifyTask);
        this.roomMsgHandler = null;
        this.msgLst.clear();
        this.lastNotifyTime = 0;
        this.valid = false;
    }
}
