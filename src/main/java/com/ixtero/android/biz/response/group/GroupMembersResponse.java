/*
 * Decodes a counted list of field-update models followed by a long timestamp. Here the list comes
 * first, unlike the record reply where the timestamp leads, so the read order must match this
 * layout.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"126"}, sid = 8)
public class GroupMembersResponse extends Response {

    private long timestamp;

    private List<FieldUpdateModel> items;

    public final long getTimestamp() {
        return timestamp;
    }

    public final List<FieldUpdateModel> getItems() {
        return items;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The model count; with zero the list is empty and the next long is read straight away as
        // the timestamp.
        int length = packet.getLength();
        items = new ArrayList<FieldUpdateModel>(length);
        for (int index = 0; index < length; index++) {
            items.add(PropertyMapCodec.readModel(packet));
        }
        timestamp = packet.getLong();
        return null;
    }

}
