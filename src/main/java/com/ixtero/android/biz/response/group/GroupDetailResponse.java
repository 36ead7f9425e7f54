/*
 * Decodes a group detail reply laid out as a string read by getStrLong, then a counted list of
 * field-update models, then a trailing long timestamp. The three reads must keep this order,
 * because each one starts where the previous one stopped.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"11", "111"}, sid = 8)
public class GroupDetailResponse extends Response {

    private String name;

    private List<FieldUpdateModel> items;

    private long timestamp;

    public final List<FieldUpdateModel> getItems() {
        return items;
    }

    public final String getName() {
        return name;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        name = packet.getStrLong();
        // Number of models that follow. A count of zero gives an empty list and skips the loop,
        // but the timestamp is still read afterward.
        int length = packet.getLength();
        items = new ArrayList<FieldUpdateModel>(length);
        for (int index = 0; index < length; index++) {
            items.add(PropertyMapCodec.readModel(packet));
        }
        timestamp = packet.getLong();
        return null;
    }
}
