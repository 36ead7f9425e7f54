/*
 * Decodes one field-update model per reply, with no result-code check, and exposes it through
 * getItem.
 */
package com.ixtero.android.biz.response.profile;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"16"}, sid = 4)
public class ItemResponse extends Response {

    // Package-private, so code in the same package can reach it without going through the getter.
    FieldUpdateModel item;

    public final FieldUpdateModel getItem() {
        return item;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        item = PropertyMapCodec.readModel(packet);
        return null;
    }
}
