/*
 * Converts a call record to and from a flat JSON object. toJson writes each field under its key
 * and fromJson reads the same keys back. Null fields are left out of the JSON and come back as
 * null, except a null type, which comes back as AUDIO. The getters expose only what fromJson set.
 */
package com.ixtero.android.avchat;

import com.ixtero.android.sdk.avchat.constant.AVChatRecordState;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.avchat.model.AVChatAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record of a call: who started it, its name, audio or video, and how it ended. resultjson is
 * the call's result as the calling service reported it.
 */
public class AVChatAttachmentImpl implements AVChatAttachment {
    private static final String KEY_CREATOR_ID = "creatorid";
    private static final String KEY_CREATOR_NAME = "creatorname";
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_STATE = "state";
    private static final String KEY_RESULT_JSON = "resultjson";

    private String creatorid;
    private String creatorname;
    private String name;
    /**
     * Stays AUDIO unless fromJson finds "VIDEO"; toJson writes it as the constant's name.
     */
    private AVChatType type = AVChatType.AUDIO;
    private AVChatRecordState state;
    private String resultjson;

    /**
     * Reads the fields from JSON as toJson writes it (type and state by their constant names).
     * JSON that does not parse leaves them unchanged.
     */
    public void fromJson(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject o = new JSONObject(json);
            // optString with a null fallback gives null for a missing key instead of "". This
            // matches toJson leaving null fields out.
            this.creatorid = o.optString(KEY_CREATOR_ID, null);
            this.creatorname = o.optString(KEY_CREATOR_NAME, null);
            this.name = o.optString(KEY_NAME, null);
            this.resultjson = o.optString(KEY_RESULT_JSON, null);
            // Any type text other than exactly "VIDEO", including a missing key, yields AUDIO.
            this.type = AVChatType.VIDEO.name().equals(o.optString(KEY_TYPE)) ? AVChatType.VIDEO : AVChatType.AUDIO;
            // Cleared first, so a state from an earlier fromJson call does not survive when this
            // JSON has none. For example, "state":"x", which matches no constant, leaves null.
            this.state = null;
            // Without a fallback, optString returns "" for a missing key, and "" matches no
            // constant name.
            String state = o.optString(KEY_STATE);
            for (AVChatRecordState s : AVChatRecordState.values()) {
                if (s.name().equals(state)) {
                    this.state = s;
                }
            }
        } catch (JSONException e) {
            // not attachment JSON
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        try {
            // putOpt skips null values, so a null field produces no key at all.
            o.putOpt(KEY_CREATOR_ID, creatorid);
            o.putOpt(KEY_CREATOR_NAME, creatorname);
            o.putOpt(KEY_NAME, name);
            o.putOpt(KEY_TYPE, type == null ? null : type.name());
            o.putOpt(KEY_STATE, state == null ? null : state.name());
            o.putOpt(KEY_RESULT_JSON, resultjson);
        } catch (JSONException e) {
            // only for non-finite numbers, which are not written here
        }
        return o.toString();
    }

    public String getCreatorid() {
        return creatorid;
    }

    public String getCreatorname() {
        return creatorname;
    }

    public String getName() {
        return name;
    }

    public AVChatType getType() {
        return type;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public String getResultjson() {
        return resultjson;
    }
}
