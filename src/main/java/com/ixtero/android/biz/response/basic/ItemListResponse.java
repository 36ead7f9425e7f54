/*
 * Decodes a reply under cid "1" and sid 6 into a list of property maps. The packet begins with a
 * count, followed by that many encoded maps.
 */
package com.ixtero.android.biz.response.basic;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"1"}, sid = 6)
public class ItemListResponse extends Response {
    private List<FieldUpdateModel> items;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // A new list is built on each call, so a reused instance drops any earlier items instead
        // of appending to them.
        this.items = new ArrayList<>();
        // The count is read before any map. Each loop pass then consumes one map from the same
        // packet in order, so a count of 3 decodes three maps in a row.
        int count = packet.getLength();
        for (int index = 0; index < count; index++) {
            this.items.add(PropertyMapCodec.decode(packet));
        }
        return null;
    }

    // Returns null until unmarshel has run.
    public final List<FieldUpdateModel> getItems() {
        return this.items;
    }
}
