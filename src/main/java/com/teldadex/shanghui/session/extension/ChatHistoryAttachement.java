/*
 * Carries a bundle of chat messages inside one custom attachment of type 6, so a forwarded chat
 * history travels as a single message. packData encodes each message to a JSON string with the
 * message codec and stores the strings as an array under "msgs". parseData reverses this, decoding
 * each string back into a message. The list is shared with callers through getMsgs and setMsgs.
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.IMMessageJsonCodec;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 聊天记录
 */
public class ChatHistoryAttachement extends CustomAttachment {

    /**
     * Null until setMsgs or parseData runs.
     */
    private List<IMMessage> msgs;

    public ChatHistoryAttachement() {
        super(6);
    }

    private static String encodeMessage(IMMessageImpl msg) {
        return IMMessageJsonCodec.encode(msg);
    }

    public List<IMMessage> getMsgs() {
        return msgs;
    }

    @Override
    protected JSONObject packData() {
        JSONArray array = new JSONArray();
        // The double cast reinterprets the list without copying it, so each element is cast to
        // IMMessageImpl only as the loop reads it.
        for (IMMessageImpl msg : (List<IMMessageImpl>) (List) msgs) {
            array.add(encodeMessage(msg));
        }
        JSONObject object = new JSONObject();
        try {
            object.put("msgs", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An existing list is reused, so a list handed in through setMsgs is emptied and refilled
        // in place.
        if (msgs == null) {
            msgs = new ArrayList<>();
        } else {
            msgs.clear();
        }
        try {
            // Messages the codec cannot decode are dropped rather than kept as nulls, and a JSON
            // error keeps whatever was added before it.
            JSONArray array = JSON.parseArray(data.getString("msgs"));
            for (int i = 0; i < array.size(); i++) {
                String json = array.getString(i);
                IMMessage msg = IMMessageJsonCodec.decode(json);
                if(msg != null) {
                    msgs.add(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setMsgs(List<IMMessage> msgs) {
        this.msgs = msgs;
    }
}
