/*
 * Decodes a reply made of one leading byte followed by a length-prefixed list of property maps.
 * Each map becomes an OnlineClientInfo, and callers read the byte and the list back through the
 * getters once unmarshel has run.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.session.OnlineClientInfo;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(sid = 2, cids = {"7"})
public class ByteListResponse extends Response {

    public final byte getKind() {
        return this.kind;
    }

    public final List<OnlineClientInfo> getItems() {
        return this.items;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        // The kind byte comes before the count on the wire, so it must be read first or every
        // later read starts at the wrong offset.
        this.kind = paramRecvPacket.getByte();
        int i = paramRecvPacket.getLength();
        // A count of zero leaves an empty list, not null.
        this.items = new ArrayList<>(i);
        for (int ii = 0; ii < i; ii++) {

            FieldUpdateModel itemProps = PropertyMapCodec.readProps(paramRecvPacket);
            this.items.add(OnlineClientInfo.fromProto(itemProps));
        }
        // Returns null, so all decoded data lives only in the fields.
        return null;
    }

    private byte kind;
    private ArrayList<OnlineClientInfo> items;

}
