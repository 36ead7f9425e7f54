/*
 * Decodes one field-update model as the whole reply body, with no result-code check, and exposes
 * it through getExtra.
 */
package com.ixtero.android.biz.response.profile;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"17"}, sid = 4)
public class ExtraItemResponse extends Response {

    // Package-private rather than private, so other classes in this package can read or set it
    // directly.
    FieldUpdateModel extra;

    public final FieldUpdateModel getExtra() {
        return extra;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        extra = PropertyMapCodec.readModel(packet);
        return null;
    }
}
