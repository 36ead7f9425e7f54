/*
 * Decodes one property map for cid "13" under sid 7. A decode failure is swallowed instead of
 * being thrown to the caller.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"13"}, sid = 7)
public class SafeItemResponse extends Response {
    FieldUpdateModel item;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // Because the exception is caught, the field keeps its previous value. That is null on a
        // fresh instance, or the earlier map on a reused one.
        try {
            this.item = PropertyMapCodec.decode(packet);
        } catch (Exception e) {
            // a payload that fails to decode leaves item unset
        }
        return null;
    }

    public final FieldUpdateModel getItem() {
        return this.item;
    }
}
