/*
 * Contract for a message shared by the SDK and the UI: identity (uuid, session, sender), type and
 * direction, delivery and attachment state, text, attachment, per-message config, a remote and a
 * local extension map, and push settings. Copies travel between screens by serialization, so two
 * objects can stand for one message; isTheSame compares them by uuid instead of by reference.
 */
package com.ixtero.android.sdk.msg.model;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * A chat message. It is passed between screens as a Serializable extra.
 */
public interface IMMessage extends Serializable {
   String getUuid();

   /**
    * True when other is the same message (same uuid), whichever copy of it this is.
    */
   boolean isTheSame(IMMessage other);

   String getSessionId();

   SessionTypeEnum getSessionType();

   String getFromAccount();

   MsgTypeEnum getMsgType();

   MsgDirectionEnum getDirect();

   MsgStatusEnum getStatus();

   /**
    * Status is the one state field with a setter here, so the same object moves from sending to
    * success or fail, or a received one to read.
    */
   void setStatus(MsgStatusEnum status);

   AttachStatusEnum getAttachStatus();

   /**
    * Milliseconds since the epoch.
    */
   long getTime();

   String getContent();

   void setContent(String content);

   MsgAttachment getAttachment();

   CustomMessageConfig getConfig();

   void setConfig(CustomMessageConfig config);

   /**
    * Extension sent along with the message.
    */
   Map<String, Object> getRemoteExtension();

   void setRemoteExtension(Map<String, Object> extension);

   /**
    * Extension kept on this device only.
    */
   Map<String, Object> getLocalExtension();

   void setLocalExtension(Map<String, Object> extension);

   void setPushContent(String pushContent);

   void setPushPayload(Map<String, Object> pushPayload);

   void setMemberPushOption(MemberPushOption option);
}
