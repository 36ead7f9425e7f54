/*
 * Declares how the application sends, downloads, stores, revokes and searches messages and manages
 * recent sessions. Calls that reach the server return an InvocationFuture, attachment downloads
 * return an AbortableFuture, and local storage changes return nothing. Outcomes and incoming
 * events arrive through MsgServiceObserve, not here. A usual send builds an IMMessage with
 * MessageBuilder and passes it to sendMessage with resend false; a message that failed is passed
 * back with resend true. setChattingAccount must follow the screen the user is on, because it
 * decides which incoming messages count as read and raise notifications.
 */
package com.ixtero.android.sdk.msg;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.msg.attachment.MsgAttachmentParser;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.ixtero.android.sdk.team.model.IMMessageFilter;

import java.util.List;

/**
 * Sending, storing and querying messages and recent sessions. Methods ending in Block answer
 * from the local database on the calling thread.
 */
@Api
public interface MsgService {
   /**
    * Passed to setChattingAccount when no session is open.
    */
   String MSG_CHATTING_ACCOUNT_NONE = "none";

   /**
    * @param resend true when message failed before and is sent again
    */
   InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

   /**
    * Tells the SDK which session the user is looking at: its messages count as read and raise no
    * notification. With SessionTypeEnum.None (MSG_CHATTING_ACCOUNT_NONE, or "all" while the
    * session list shows) no session is open.
    */
   void setChattingAccount(String account, SessionTypeEnum sessionType);

   /**
    * Downloads the attachment file (or only its thumbnail); progress and the end come through
    * MsgServiceObserve.observeAttachmentProgress and observeMsgStatus.
    */
   AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

   /**
    * Looks messages up by the uuid that MessageBuilder.create gave them. The list comes back
    * directly rather than through a future.
    */
   List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

   /**
    * Up to limit messages of the anchor's session next to the anchor, in the given direction.
    */
   InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

   /**
    * Recent sessions come back through the future; deleteRecentServiceOnlineContact can drop the
    * customer-service entries among them.
    */
   InvocationFuture<List<RecentContact>> queryRecentContacts();

   /**
    * Removes a customer-service session from the recent sessions.
    */
   void deleteRecentServiceOnlineContact(RecentContact recent);

   /**
    * Deletes the stored messages of a session.
    */
   void clearChattingHistory(String account, SessionTypeEnum sessionType);

   /**
    * Stores a message made on this device (such as a tip) without sending it.
    *
    * @param notify whether observers of received messages are told
    * @param time   the time the message is stored with
    */
   void saveMessageToLocalEx(IMMessage message, boolean notify, long time);

   /**
    * Shows a message made on this device in its session and the recent sessions without keeping
    * it in the message history.
    */
   void saveMessageToLocalNotSaveMsg(IMMessage message, boolean notify);

   /**
    * Revokes a message this account sent; on success it is deleted here too. observeRevokeMessage
    * reports the revokes of others (and of this account's other devices).
    */
   InvocationFuture<Void> revokeMessage(IMMessage message);

   /**
    * Searches the stored messages whose text contains keyword: one record per session with its
    * newest match and the number of matches, the sessions with the newest matches first.
    *
    * @param limit most sessions returned; 0 or less for all
    */
   InvocationFuture<List<MsgIndexRecord>> searchAllSession(String keyword, int limit);

   /**
    * Gives the SDK an application parser for attachments. The built-in attachments in this package
    * implement MsgAttachment and round-trip through toJson and fromJson.
    */
   void registerCustomAttachmentParser(MsgAttachmentParser parser);

   /**
    * Received messages the filter ignores are neither stored nor delivered.
    */
   void registerIMMessageFilter(IMMessageFilter filter);

   /**
    * Registers (mode 0) or unregisters (mode 1) this device's vendor push token with the server.
    */
   InvocationFuture<Void> registerPushPlatform(String platform, String token, String deviceId, int mode);
}
