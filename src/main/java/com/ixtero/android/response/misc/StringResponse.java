/*
 * Decodes the reply mapped to service 15, command 1, by reading a property map and exposing the
 * string under key 2. SensitiveWordsHandler casts to this type to read that value.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;

@ResponseMapping(cids = {"1"}, sid = 15)
public class StringResponse extends Response {
    public String getValue() {
        return this.value;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        this.props = PropertyMapCodec.readProps(paramRecvPacket);
        // The whole map is kept in props, but only key 2 is exposed.
        this.value = this.props.getString(2);
        return null;
    }

    private FieldUpdateModel props;
    private String value;
}
