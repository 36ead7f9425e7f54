/*
 * Decodes a single property map for cid "14" under sid 7 and exposes it through getItem.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"14"}, sid = 7)
public class SingleItemResponse extends Response {
    // Package-private, so classes in the same package can read or set it directly.
    FieldUpdateModel item;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The payload is one encoded map. Each call replaces the previous one.
        this.item = PropertyMapCodec.decode(packet);
        return null;
    }

    public final FieldUpdateModel getItem() {
        return this.item;
    }
}
