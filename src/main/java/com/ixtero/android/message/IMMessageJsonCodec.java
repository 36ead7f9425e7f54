/*
 * Turns an IMMessageImpl into one flat JSON object and back. It relies on ExtensionCodec for the
 * remote extension, MsgMapCodec for the type, attachment and config, and MessageStore.enumOf for
 * enum names. The attachment and remote extension go in as JSON text strings rather than nested
 * objects, and decode parses them again. Local state such as the row id, local extension and
 * attach status is not written.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message as one JSON object, as chat-history messages carry the messages they forward. The
 * attachment is written in its send form (no local paths).
 */
public final class IMMessageJsonCodec {

    private static final String KEY_UUID = "uuid";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_SESSION_TYPE = "sessionType";
    private static final String KEY_FROM = "from";
    private static final String KEY_MSG_TYPE = "msgType";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ATTACH = "attach";
    private static final String KEY_REMOTE_EXT = "remoteExt";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_DIRECTION = "direction";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TIME = "time";
    private static final String KEY_SERVER_ID = "serverId";

    private IMMessageJsonCodec() {
    }

    public static String encode(IMMessageImpl msg) {
        JSONObject o = new JSONObject();
        try {
            o.put(KEY_UUID, msg.getUuid());
            o.put(KEY_SESSION_ID, msg.getSessionId());
            // Session type, message type, direction and status must be set before encoding,
            // because they are dereferenced directly.
            o.put(KEY_SESSION_TYPE, msg.getSessionType().getValue());
            // putOpt leaves the key out for a null value, and decode's optString(key, null) then
            // reads the missing key back as null.
            o.putOpt(KEY_FROM, msg.getFromAccount());
            // Type, direction and status go by enum name and session type by its number, which is
            // how decode reads each of them.
            o.put(KEY_MSG_TYPE, msg.getMsgType().name());
            o.putOpt(KEY_CONTENT, msg.getContent());
            o.putOpt(KEY_ATTACH, msg.getAttachJson(true));
            o.putOpt(KEY_REMOTE_EXT, ExtensionCodec.encode(msg.getRemoteExtension()));
            o.putOpt(KEY_CONFIG, MsgMapCodec.encodeConfig(msg.getConfig()));
            o.put(KEY_DIRECTION, msg.getDirect().name());
            o.put(KEY_STATUS, msg.getStatus().name());
            o.put(KEY_TIME, msg.getTime());
            o.put(KEY_SERVER_ID, msg.getServerId());
        } catch (JSONException e) {
            // A JSONException gives null for the whole message rather than a partial object.
            return null;
        }
        return o.toString();
    }

    /**
     * The message of JSON encode wrote; null for JSON without uuid, session or known type.
     */
    public static IMMessage decode(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            // A missing or unknown type name gives null here, and the check below then rejects the
            // message.
            MsgTypeEnum type = MsgMapCodec.msgType(o.optString(KEY_MSG_TYPE, null));
            // A missing session type reads as -1; like an unknown value, it is rejected by the
            // None check below.
            SessionTypeEnum sessionType = SessionTypeEnum.typeOfValue(o.optInt(KEY_SESSION_TYPE, -1));
            String uuid = o.optString(KEY_UUID, null);
            // Only the uuid, session type and message type are required; the session id, sender
            // and content may still be null.
            if (type == null || sessionType == SessionTypeEnum.None || TextUtils.isEmpty(uuid)) {
                return null;
            }
            IMMessageImpl msg = new IMMessageImpl();
            msg.setUuid(uuid);
            msg.setSessionId(o.optString(KEY_SESSION_ID, null));
            msg.setSessionType(sessionType);
            msg.setFromAccount(o.optString(KEY_FROM, null));
            msg.setMsgType(type);
            msg.setContent(o.optString(KEY_CONTENT, null));
            MsgMapCodec.setAttachment(msg, o.optString(KEY_ATTACH, null));
            msg.setRemoteExtension(ExtensionCodec.decode(o.optString(KEY_REMOTE_EXT, null)));
            msg.setConfig(MsgMapCodec.decodeConfig(o.optString(KEY_CONFIG, null)));
            // A missing or unknown direction falls back to In, and a missing or unknown status
            // falls back to success.
            msg.setDirect(MessageStore.enumOf(MsgDirectionEnum.class, o.optString(KEY_DIRECTION, null), MsgDirectionEnum.In));
            msg.setStatus(MessageStore.enumOf(MsgStatusEnum.class, o.optString(KEY_STATUS, null), MsgStatusEnum.success));
            // Attach status is not in the JSON, so every decoded message starts with the default
            // state, whatever state its attachment had before.
            msg.setAttachStatus(AttachStatusEnum.def);
            // optLong gives 0 for a missing key; for the server id, getServerId reads 0 as not yet
            // taken by the server.
            msg.setTime(o.optLong(KEY_TIME));
            msg.setServerId(o.optLong(KEY_SERVER_ID));
            return msg;
        } catch (JSONException e) {
            return null;
        }
    }
}
