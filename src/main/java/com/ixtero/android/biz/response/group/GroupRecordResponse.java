/*
 * Decodes a reply that starts with a long timestamp and then a counted list of field-update
 * models. The timestamp comes before the list here, the reverse of the members and detail replies,
 * so copying their read order would misparse the body.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"109"}, sid = 8)
public class GroupRecordResponse extends Response {

    private List<FieldUpdateModel> items;

    private long timestamp;

    public final List<FieldUpdateModel> getItems() {
        return items;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        timestamp = packet.getLong();
        // A count of zero leaves items empty; the models are appended in packet order and are not
        // sorted.
        int length = packet.getLength();
        items = new ArrayList<FieldUpdateModel>(length);
        for (int index = 0; index < length; index++) {
            items.add(PropertyMapCodec.readModel(packet));
        }
        return null;
    }
}
