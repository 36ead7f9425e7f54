/*
 * Decodes one property map for any of the cids "2", "101" and "30" under sid 7. ItemEchoResponse
 * and ItemFallbackResponse reuse the same decoding.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"2", "101", "30"}, sid = 7)
public class ItemResponse extends Response {
    private FieldUpdateModel item;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The payload is a single encoded map, which getItem returns. It is null before the first
        // call.
        this.item = PropertyMapCodec.decode(packet);
        return null;
    }

    public final FieldUpdateModel getItem() {
        return this.item;
    }
}
