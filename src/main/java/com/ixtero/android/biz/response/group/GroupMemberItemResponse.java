/*
 * Decodes a reply for cid 9 under sid 8 whose body is exactly one field-update model, and exposes
 * it through getItem.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"9"}, sid = 8)
public class GroupMemberItemResponse extends Response {

    private FieldUpdateModel item;

    public final FieldUpdateModel getItem() {
        return item;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // Read unconditionally, so the model is filled in whatever the result code; getItem is
        // null only before unmarshel runs.
        item = PropertyMapCodec.readModel(packet);
        return null;
    }
}
