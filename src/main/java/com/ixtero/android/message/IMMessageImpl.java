/*
 * Mutable message model that the SDK's codecs and stores fill in through plain setters; the
 * getters return the held references as they are. Direction, status and attach status start out as
 * an outgoing message being sent with the default attach state, so code building a received
 * message must set them. The attachment is held either parsed or only as the raw JSON it arrived
 * with, and getAttachJson picks between the two.
 */
package com.ixtero.android.message;

import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MemberPushOption;

import java.util.Map;

/**
 * The SDK's message: every field of {@link IMMessage} plus the local row id and the attachment
 * JSON as it arrived.
 */
public class IMMessageImpl implements IMMessage {

    private static final long serialVersionUID = 1L;

    private long msgId;

    private String uuid;

    private String sessionId;

    private SessionTypeEnum sessionType;

    private String fromAccount;

    private MsgTypeEnum msgType;

    /**
     * IMMessageJsonCodec.decode sets In instead when the JSON has no known direction.
     */
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;

    /**
     * IMMessageJsonCodec.decode sets success instead when the JSON has no known status.
     */
    private MsgStatusEnum status = MsgStatusEnum.sending;

    private AttachStatusEnum attachStatus = AttachStatusEnum.def;

    private long time;

    private long serverId;

    private String content;

    private MsgAttachment attachment;

    /**
     * Read only by getAttachJson, and only while attachment is null; once a parsed attachment is
     * set, this text is ignored.
     */
    private String attachJson;

    private CustomMessageConfig config;

    /**
     * Written by IMMessageJsonCodec under remoteExt; the local extension below is never put in
     * that JSON.
     */
    private Map<String, Object> remoteExtension;

    private Map<String, Object> localExtension;

    private String pushContent;

    private Map<String, Object> pushPayload;

    private MemberPushOption memberPushOption;

    /**
     * The id of the message's row in the local store; 0 before it is stored.
     */
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean isTheSame(IMMessage other) {
        // Compares uuids only, so two objects of the same message match, and a message without a
        // uuid matches nothing, not even itself.
        return other != null && uuid != null && uuid.equals(other.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // MessageCenter.updateRecent compares this with the recent session's time, and
        // MessageReceiptCache compares it with read-up-to times, so a wrong value breaks both
        // ordering and read state.
        this.time = time;
    }

    /**
     * The id the server gave the message; 0 until the server has taken it.
     */
    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    /**
     * The attachment as JSON (see {@link MsgAttachment#toJson(boolean)}); without a parsed
     * attachment, the JSON the message arrived with, or null.
     */
    public String getAttachJson(boolean send) {
        // The send flag only reaches a parsed attachment; the raw attachJson comes back as stored,
        // whatever the flag.
        return attachment != null ? attachment.toJson(send) : attachJson;
    }

    public void setAttachJson(String attachJson) {
        this.attachJson = attachJson;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        this.remoteExtension = extension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> extension) {
        this.localExtension = extension;
    }

    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {
        this.memberPushOption = option;
    }
}
