/*
 * Converts messages between IMMessageImpl and the tagged FieldUpdateModel used on the link, and
 * between a message's attachment and config and their JSON text. toMap builds the outgoing map and
 * fromMap rebuilds a pushed one. MessageStore also uses setAttachment, msgType and the config
 * codec when loading rows, so stored and sent messages share one text format. Parsing attachments
 * of custom messages relies on a parser registered beforehand with setCustomParser.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.msg.attachment.AudioAttachment;
import com.ixtero.android.sdk.msg.attachment.BroadcastAttachment;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachmentParser;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.team.model.MemberChangeAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message map of the link (sid 7) and the JSON forms of a message's parts. Map tags: 1 uuid,
 * 2 session type, 3 from, 4 to, 5 msg type name, 6 content, 7 server time, 8 attachment JSON,
 * 9 remote extension JSON, 10 push content, 11 config JSON, 12 server message id, 13 sender nick,
 * 14 local extension JSON.
 */
public final class MsgMapCodec {

    public static final int TAG_UUID = 1;
    public static final int TAG_SESSION_TYPE = 2;
    public static final int TAG_FROM = 3;
    public static final int TAG_TO = 4;
    public static final int TAG_MSG_TYPE = 5;
    public static final int TAG_CONTENT = 6;
    public static final int TAG_TIME = 7;
    public static final int TAG_ATTACH = 8;
    public static final int TAG_REMOTE_EXT = 9;
    public static final int TAG_PUSH_CONTENT = 10;
    public static final int TAG_CONFIG = 11;
    public static final int TAG_SERVER_ID = 12;
    /**
     * Tag 13 has no constant here; it is neither written nor read by this class.
     */
    public static final int TAG_LOCAL_EXT = 14;

    /**
     * JSON keys of the config, shared by encodeConfig and decodeConfig, so the two stay
     * compatible.
     */
    private static final String KEY_RECEIPT = "enableReceipt";
    private static final String KEY_UNREAD = "enableUnreadCount";
    private static final String KEY_DING = "enableDing";

    /**
     * Volatile so a parser registered on one thread is seen by parses on others; null until one is
     * registered.
     */
    private static volatile MsgAttachmentParser customParser;

    private MsgMapCodec() {
    }

    /**
     * The parser of the attachments of custom messages.
     */
    public static void setCustomParser(MsgAttachmentParser parser) {
        customParser = parser;
    }

    /**
     * The map a message is sent with (7/1): tags 1-6, 8-11 and 14.
     */
    public static FieldUpdateModel toMap(IMMessageImpl msg) {
        // Time and server id (tags 7 and 12) are not written.
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(TAG_UUID, msg.getUuid());
        m.put(TAG_SESSION_TYPE, msg.getSessionType().getValue());
        m.put(TAG_FROM, msg.getFromAccount());
        m.put(TAG_TO, msg.getSessionId());
        m.put(TAG_MSG_TYPE, msg.getMsgType().name());
        m.put(TAG_CONTENT, msg.getContent());
        m.put(TAG_ATTACH, msg.getAttachJson(true));
        m.put(TAG_REMOTE_EXT, ExtensionCodec.encode(msg.getRemoteExtension()));
        m.put(TAG_PUSH_CONTENT, msg.getPushContent());
        m.put(TAG_CONFIG, encodeConfig(msg.getConfig()));
        m.put(TAG_LOCAL_EXT, ExtensionCodec.encode(msg.getLocalExtension()));
        return m;
    }

    /**
     * The message of a map the server pushed; null when it has no uuid, session type or type. A
     * message from this account (sent on another device) is Out, any other In. The session of a
     * P2P or System message is the other account, of any other the receiver (team or session id).
     */
    public static IMMessageImpl fromMap(FieldUpdateModel m) {
        String uuid = m.getString(TAG_UUID);
        // A missing session type becomes None, which the check below rejects.
        SessionTypeEnum sessionType = m.has(TAG_SESSION_TYPE)
                ? SessionTypeEnum.typeOfValue(m.getInt(TAG_SESSION_TYPE)) : SessionTypeEnum.None;
        MsgTypeEnum msgType = msgType(m.getString(TAG_MSG_TYPE));
        if (TextUtils.isEmpty(uuid) || sessionType == SessionTypeEnum.None || msgType == null) {
            return null;
        }
        String from = m.getString(TAG_FROM);
        String to = m.getString(TAG_TO);
        // An empty or missing sender counts as In.
        boolean out = !TextUtils.isEmpty(from) && from.equals(SDKGlobal.currAccount());
        boolean peerSession = sessionType == SessionTypeEnum.P2P || sessionType == SessionTypeEnum.System;

        IMMessageImpl msg = new IMMessageImpl();
        msg.setUuid(uuid);
        msg.setSessionType(sessionType);
        // Example: in a P2P message from "alice" to "bob" received by bob, the session is "alice";
        // when alice receives the same message on another device it is Out and the session is
        // "bob". A team message's session is always "to".
        msg.setSessionId(peerSession && !out ? from : to);
        msg.setFromAccount(from);
        msg.setMsgType(msgType);
        msg.setDirect(out ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        // Pushed messages are taken as delivered, with the attachment in its default state.
        msg.setStatus(MsgStatusEnum.success);
        msg.setAttachStatus(AttachStatusEnum.def);
        msg.setTime(m.getLong(TAG_TIME));
        msg.setServerId(m.getLong(TAG_SERVER_ID));
        msg.setContent(m.getString(TAG_CONTENT));
        // Runs after setMsgType so the attachment is parsed according to the type.
        setAttachment(msg, m.getString(TAG_ATTACH));
        msg.setRemoteExtension(ExtensionCodec.decode(m.getString(TAG_REMOTE_EXT)));
        msg.setLocalExtension(ExtensionCodec.decode(m.getString(TAG_LOCAL_EXT)));
        msg.setPushContent(m.getString(TAG_PUSH_CONTENT));
        msg.setConfig(decodeConfig(m.getString(TAG_CONFIG)));
        return msg;
    }

    /**
     * Keeps the attachment JSON on the message and the attachment parsed from it by the message's
     * type.
     */
    public static void setAttachment(IMMessageImpl msg, String json) {
        // The raw JSON is kept even when parsing yields null, so MessageStore still stores it.
        msg.setAttachJson(json);
        msg.setAttachment(parseAttachment(msg.getMsgType(), json));
    }

    /**
     * The attachment of a message of the type; null without JSON, for types without attachment
     * class, and for custom messages the registered parser can't read.
     */
    public static MsgAttachment parseAttachment(MsgTypeEnum type, String json) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        // File-based types only pick their class here and share the single fromJson call after the
        // switch; the other types return early.
        FileAttachment file;
        switch (type) {
            case image:
                file = new ImageAttachment();
                break;
            case video:
                file = new VideoAttachment();
                break;
            case audio:
                file = new AudioAttachment();
                break;
            case file:
                file = new FileAttachment();
                break;
            case broadcast:
                file = new BroadcastAttachment();
                break;
            case location:
                LocationAttachment location = new LocationAttachment();
                location.fromJson(json);
                return location;
            case notification:
                MemberChangeAttachment change = new MemberChangeAttachment();
                change.fromJson(json);
                return change;
            case avchat:
                AVChatAttachmentImpl call = new AVChatAttachmentImpl();
                call.fromJson(json);
                return call;
            case custom:
                // A local copy, so the null check and the call use the same parser even if another
                // thread replaces it.
                MsgAttachmentParser parser = customParser;
                try {
                    return parser == null ? null : parser.parse(json);
                } catch (RuntimeException e) {
                    return null;
                }
            default:
                return null;
        }
        file.fromJson(json);
        return file;
    }

    /**
     * The type of its name; null for an unknown name.
     */
    public static MsgTypeEnum msgType(String name) {
        // Names are enum constant names, as written by name() in toMap and MessageStore.save.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return MsgTypeEnum.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Null for a null config; the result holds all three flags.
     */
    public static String encodeConfig(CustomMessageConfig config) {
        if (config == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        try {
            o.put(KEY_RECEIPT, config.enableReceipt);
            o.put(KEY_UNREAD, config.enableUnreadCount);
            o.put(KEY_DING, config.enableDing);
        } catch (JSONException e) {
            return null;
        }
        return o.toString();
    }

    /**
     * The config of its JSON; null for null or malformed JSON.
     */
    public static CustomMessageConfig decodeConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            CustomMessageConfig config = new CustomMessageConfig();
            // A missing key keeps the default of a new CustomMessageConfig rather than failing.
            config.enableReceipt = o.optBoolean(KEY_RECEIPT, config.enableReceipt);
            config.enableUnreadCount = o.optBoolean(KEY_UNREAD, config.enableUnreadCount);
            config.enableDing = o.optBoolean(KEY_DING, config.enableDing);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
