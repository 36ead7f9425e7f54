/*
 * Decodes a reply under cid "15" and sid 7 made of a length-prefixed list of property maps, then a
 * long time and a single flag byte.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"15"}, sid = 7)
public class TimedListResponse extends Response {
    private byte flag;
    private List<FieldUpdateModel> items;
    private long time;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The count comes first and fixes how many maps are decoded before the trailing fields.
        int len = packet.getLength();
        this.items = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            this.items.add(PropertyMapCodec.decode(packet));
        }
        // The long is read before the byte, so both must follow the last map in exactly this
        // order.
        this.time = packet.getLong();
        this.flag = packet.getByte();
        return null;
    }

    public final List<FieldUpdateModel> getItems() {
        return this.items;
    }

    public final long getTime() {
        return this.time;
    }

    public final byte getFlag() {
        return this.flag;
    }
}
