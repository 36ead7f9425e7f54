/*
 * Reads one property map and keeps an int code from key 0 and a string message from key 1.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;

@ResponseMapping(cids = {"6"}, sid = 2)
public class IntStringResponse extends Response {

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        FieldUpdateModel props = PropertyMapCodec.readProps(paramRecvPacket);
        // Only keys 0 and 1 are kept, and every other entry in the map is dropped.
        this.code = props.getInt(0);
        this.message = props.getString(1);
        return null;
    }

    private int code;
    private String message;
}
