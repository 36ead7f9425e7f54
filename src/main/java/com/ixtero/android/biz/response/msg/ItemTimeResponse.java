/*
 * Decodes a reply under cid "12" and sid 4 into a list of SessionRef entries followed by one
 * trailing time value. Each entry is built from two keys of its own property map.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.message.SessionRef;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"12"}, sid = 4)
public class ItemTimeResponse extends Response {
    private List<SessionRef> items;
    private long time;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The length prefix comes first and fixes how many maps are decoded before the trailing
        // long.
        int len = packet.getLength();
        this.items = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            FieldUpdateModel item = PropertyMapCodec.decode(packet);
            // Key 2 supplies the string and key 7 the long for each entry. The middle SessionRef
            // argument is always 0L.
            String uid = item.readString(2);
            long itemtime = item.readLong(7);
            this.items.add(new SessionRef(uid, 0L, itemtime));
        }
        // This is read only after every map has been consumed. Reading it earlier would take bytes
        // that belong to the first map.
        this.time = packet.getLong();
        return null;
    }

    public final List<SessionRef> getItems() {
        return this.items;
    }

    public final long getTime() {
        return this.time;
    }
}
