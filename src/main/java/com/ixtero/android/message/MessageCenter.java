/*
 * Static hub for message events from the link. onReceived, onReceipt and onRevoked each turn a
 * FieldUpdateModel into store writes and observer events, and setChatting records the session on
 * screen. That chatting session is shared state: it decides whether an incoming message adds to
 * the unread count, raises a status bar alert or triggers a read receipt. updateRecent keeps each
 * recent session's latest message and unread count in MessageStore, and every event leaves through
 * EventDispatcher.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.SystemMessageObserver;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MessageReceipt;
import com.ixtero.android.sdk.team.model.IMMessageFilter;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.callback.ResponseCallback;
import com.ixtero.android.session.request.msg.MessageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What happens to messages on this device: received ones are filtered, stored and delivered, the
 * recent sessions and their unread counts follow every stored message, and read receipts go out
 * for the session the user is looking at.
 */
public final class MessageCenter {

    private static final String TAG = "MessageCenter";

    /**
     * Event keys are this prefix plus the observer method name, for example
     * "MsgServiceObserve/observeReceiveMessage".
     */
    private static final String OBSERVE = MsgServiceObserve.class.getSimpleName() + "/";

    /**
     * volatile, so a value set on one thread is seen on the others without locking; the same goes
     * for the chatting fields below.
     */
    private static volatile IMMessageFilter filter;

    private static volatile String chattingAccount;

    private static volatile SessionTypeEnum chattingType = SessionTypeEnum.None;

    /** Keyed account + "/" + peer: the time of the last read receipt sent. */
    private static final Map<String, Long> sentReceipts = new ConcurrentHashMap<>();

    private MessageCenter() {
    }

    public static void setFilter(IMMessageFilter messageFilter) {
        filter = messageFilter;
    }

    /**
     * Sets the session the user is looking at; with SessionTypeEnum.None there is none. Its
     * unread count is cleared, and for a P2P session the read receipt is sent when
     * SDKOptions.sessionReadAck is set.
     */
    public static void setChatting(String account, SessionTypeEnum type) {
        // An empty account, a null type or None clears the chatting session, so later received
        // messages count as unread again.
        boolean none = TextUtils.isEmpty(account) || type == null || type == SessionTypeEnum.None;
        chattingAccount = none ? null : account;
        chattingType = none ? SessionTypeEnum.None : type;
        if (none) {
            return;
        }
        // The count is cleared and saved only when it is above zero, which spares a store write
        // for a session already read.
        RecentContactImpl recent = MessageStore.queryRecent(account, type);
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(0);
            MessageStore.saveRecent(recent);
            // System unread counts have their own observer event, so the new total is announced
            // after clearing.
            if (type == SessionTypeEnum.System) {
                notifySystemUnread();
            }
        }
        // Only a P2P session gets a read receipt; other session types send none.
        if (type == SessionTypeEnum.P2P) {
            sendReadReceipt(account);
        }
    }

    private static boolean isChatting(String sessionId, SessionTypeEnum type) {
        // A null session id never matches, even while nothing is being chatted (chattingAccount
        // null).
        return type == chattingType && sessionId != null && sessionId.equals(chattingAccount);
    }

    /**
     * Messages the server pushed: the ones not stored yet and not ignored by the filter are stored
     * and go to observeReceiveMessage together; the last received one of a session not looked at
     * and not no disturb shows in the status bar; with SDKOptions.preloadAttach their clips download.
     */
    public static void onReceived(List<FieldUpdateModel> maps) {
        List<IMMessage> received = new ArrayList<>();
        IMMessage alert = null;
        boolean chattingReceived = false;
        for (FieldUpdateModel map : maps) {
            // A null entry or one MsgMapCodec cannot turn into a message is skipped, and so is a
            // uuid already stored, so a message pushed again is not stored, counted or delivered
            // twice.
            IMMessageImpl msg = map == null ? null : MsgMapCodec.fromMap(map);
            if (msg == null || MessageStore.exists(msg.getUuid()) || ignored(msg)) {
                continue;
            }
            MessageStore.save(msg);
            // Messages update their recent session one at a time, so within a batch the newest by
            // time ends up as latest, and each counting one adds one unread.
            updateRecent(msg);
            received.add(msg);
            // An incoming message in the session on screen raises no alert, only a read receipt
            // after the loop; messages with direction Out never alert.
            if (msg.getDirect() == MsgDirectionEnum.In && isChatting(msg.getSessionId(), msg.getSessionType())) {
                chattingReceived = true;
            } else if (msg.getDirect() == MsgDirectionEnum.In
                    && !SessionConfigManager.get().isSessionNoDisturb(msg.getSessionId(), msg.getSessionType())) {
                // Overwritten for each message, so of a batch only the last one in list order is
                // shown.
                alert = msg;
            }
        }
        if (received.isEmpty()) {
            return;
        }
        // One event carries the whole batch, and it fires only after every message in it has been
        // stored.
        notify("observeReceiveMessage", received);
        if (alert != null) {
            MessageNotifier.show(alert);
        }
        if (SDKGlobal.getSDKOption().preloadAttach) {
            // received clips are fetched at once; pictures and videos fetch theirs when shown
            for (IMMessage m : received) {
                // Only incoming audio is fetched here; outgoing messages and other attachment
                // types are left alone.
                if (m.getDirect() == MsgDirectionEnum.In && m.getAttachment() instanceof AudioAttachment) {
                    UcSTARSDKClient.getService(MsgService.class).downloadAttachment(m, false);
                }
            }
        }
        // Read once into a local, so the null check and the send use the same account even if
        // setChatting changes it in between.
        String chatting = chattingAccount;
        if (chattingReceived && chattingType == SessionTypeEnum.P2P && chatting != null) {
            sendReadReceipt(chatting);
        }
    }

    private static boolean ignored(IMMessageImpl msg) {
        IMMessageFilter f = filter;
        if (f == null) {
            return false;
        }
        try {
            // A filter that throws is logged and the message is kept, so one failing call neither
            // drops the message nor stops the batch.
            return f.shouldIgnore(msg);
        } catch (RuntimeException e) {
            LogWrapper.info(TAG, "message filter failed: " + e);
            return false;
        }
    }

    /**
     * A read receipt pushed (3 reader, 7 time): the reader has read this account's messages up to
     * time.
     */
    public static void onReceipt(FieldUpdateModel map) {
        String reader = map.getString(MsgMapCodec.TAG_FROM);
        long time = map.getLong(MsgMapCodec.TAG_TIME);
        // A receipt without a reader is dropped. The time is not checked here; MessageReceiptCache
        // ignores a time that is not newer than the one it holds.
        if (TextUtils.isEmpty(reader)) {
            return;
        }
        MessageReceiptCache.get().onReceipt(reader, time);
        // Observers get every receipt that has a reader, even one older than the time the cache
        // already holds.
        notify("observeMessageReceipt", Collections.singletonList(new MessageReceipt(reader, time)));
    }

    /**
     * A revoke pushed: the stored message of the uuid is deleted and goes to observeRevokeMessage.
     */
    public static void onRevoked(FieldUpdateModel map) {
        String uuid = map.getString(MsgMapCodec.TAG_UUID);
        // An empty uuid, or one not stored on this device, makes the revoke a no-op with no event.
        IMMessageImpl stored = TextUtils.isEmpty(uuid) ? null : MessageStore.query(uuid);
        if (stored == null) {
            return;
        }
        // The stored copy was read before the delete, so observers still receive the full message.
        MessageStore.delete(uuid);
        notify("observeRevokeMessage", stored);
    }

    /**
     * Makes the message the latest of its recent session when it is not older than the one there
     * (or is that one), and counts it unread when it is a received message that counts and its
     * session is not the one the user is looking at.
     */
    public static void updateRecent(IMMessageImpl msg) {
        String sessionId = msg.getSessionId();
        SessionTypeEnum type = msg.getSessionType();
        CustomMessageConfig config = msg.getConfig();
        // A config with enableUnreadCount false keeps the message from counting; a message without
        // a config counts.
        boolean unread = msg.getDirect() == MsgDirectionEnum.In && (config == null || config.enableUnreadCount)
                && !isChatting(sessionId, type);
        RecentContactImpl recent = MessageStore.queryRecent(sessionId, type);
        if (recent == null) {
            recent = new RecentContactImpl();
            recent.setUid(sessionId);
            recent.setSessionType(type);
        }
        // Example: the recent session holds time 100. Another uuid at 90 is not latest, so only
        // its unread count can apply. One at 100 is latest, because ties go to the message updated
        // later. The same uuid again replaces the latest even if its time went down.
        boolean latest = recent.getRecentMessageId() == null || msg.getTime() >= recent.getTime()
                || msg.getUuid().equals(recent.getRecentMessageId());
        // Neither latest nor unread means nothing changed, so nothing is written.
        if (!latest && !unread) {
            return;
        }
        if (latest) {
            recent.setMessage(msg);
        }
        if (unread) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        MessageStore.saveRecent(recent);
        if (unread && type == SessionTypeEnum.System) {
            notifySystemUnread();
        }
    }

    /**
     * Sends the read receipt of the newest received message of the P2P session, when
     * SDKOptions.sessionReadAck is set and it was not sent before.
     */
    private static void sendReadReceipt(String peer) {
        if (!SDKGlobal.getSDKOption().sessionReadAck) {
            return;
        }
        IMMessageImpl newest = MessageStore.queryNewestReceived(peer, SessionTypeEnum.P2P);
        if (newest == null) {
            return;
        }
        // The key includes the current account, so after switching accounts a receipt to the same
        // peer is not held back by the other account's entry.
        final String key = SDKGlobal.currAccount() + "/" + peer;
        final long time = newest.getTime();
        Long sent = sentReceipts.get(key);
        // Example: a receipt for 500 was sent. While the newest received message is still at 500
        // this returns; once a message at 620 arrives, the receipt for 620 goes out.
        if (sent != null && sent >= time) {
            return;
        }
        // Recorded before the request, so a second call while this one is in flight does not send
        // again. On failure, remove(key, time) drops the entry only if no newer time has replaced
        // it, and the next call can then retry.
        sentReceipts.put(key, time);
        FieldUpdateModel map = new FieldUpdateModel();
        map.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
        map.put(MsgMapCodec.TAG_TO, peer);
        map.put(MsgMapCodec.TAG_TIME, time);
        RequestDispatcher.get().send(new ResponseCallback(new MessageRequest(MessageRequest.CID_READ_RECEIPT, map)) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSuccess()) {
                    LogWrapper.info(TAG, "read receipt to " + peer + " failed: " + response.getResCode());
                    sentReceipts.remove(key, time);
                }
            }
        });
    }

    /**
     * Tells observers of SystemMessageObserver.observeUnreadCountChange the unread count of the
     * System sessions.
     */
    public static void notifySystemUnread() {
        // The count is read from the store at call time, so it includes any saveRecent made just
        // before.
        EventDispatcher.notifyObservers(SystemMessageObserver.class.getSimpleName() + "/observeUnreadCountChange",
                MessageStore.unreadCount(SessionTypeEnum.System));
    }

    /**
     * Sends event to the observers of the MsgServiceObserve method.
     */
    public static void notify(String method, Object event) {
        EventDispatcher.notifyObservers(OBSERVE + method, event);
    }
}
