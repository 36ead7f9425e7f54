/*
 * Decodes a counted list of field-update models, kept in packet order with no sorting and no
 * trailing fields.
 */
package com.ixtero.android.biz.response.profile;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"6"}, sid = 4)
public class PropsListResponse extends Response {

    private List<FieldUpdateModel> props;

    public final List<FieldUpdateModel> getProps() {
        return props;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The count sizes the list up front, and zero yields an empty, non-null list. Unlike
        // MsgPropsResponse, no sort by property 7 is applied, so the order is exactly what the
        // packet carried.
        int length = packet.getLength();
        props = new ArrayList<FieldUpdateModel>(length);
        for (int index = 0; index < length; index++) {
            props.add(PropertyMapCodec.readModel(packet));
        }
        return null;
    }
}
