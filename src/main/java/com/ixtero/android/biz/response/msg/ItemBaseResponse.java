/*
 * Decodes a reply under cid "1" and sid 7 into one property map. Subclasses with their own
 * mappings inherit this final unmarshel unchanged.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"1"}, sid = 7)
public class ItemBaseResponse extends Response {
    private FieldUpdateModel item;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The whole payload is a single encoded map. A second call replaces the stored map.
        this.item = PropertyMapCodec.decode(packet);
        return null;
    }

    // Returns null until unmarshel has run.
    public final FieldUpdateModel getItem() {
        return this.item;
    }
}
