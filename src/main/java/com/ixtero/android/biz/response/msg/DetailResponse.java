/*
 * Decodes a reply under cid "11" and sid 7 from one property map. Name, count, extra and time are
 * pulled from numbered keys, and the getters return them.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"11"}, sid = 7)
public class DetailResponse extends Response {
    private int count;
    private String extra;
    private String name;
    private long time;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // All fields come from this single map. None of them is read directly from the packet.
        FieldUpdateModel item = PropertyMapCodec.decode(packet);
        // The value under key 7 is read and not kept. Key 11 is treated the same way below.
        item.readLong(7);
        this.name = item.readString(1);
        this.count = item.readInt(2);
        this.extra = item.readString(3);
        item.readString(11);
        // Time comes from key 12, while name, count and extra come from keys 1, 2 and 3.
        this.time = item.readLong(12);
        return null;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public long getTime() {
        return this.time;
    }
}
