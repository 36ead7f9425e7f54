/*
 * Decodes a reply whose body is one field-update model, read with no result-code check, and
 * exposes it through getItem.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"81"}, sid = 8)
public class GroupOwnerResponse extends Response {

    private FieldUpdateModel item;

    public GroupOwnerResponse() {
    }

    // Unlike most response classes in this set, the getter and unmarshel here are not final, so a
    // subclass can override them.
    public FieldUpdateModel getItem() {
        return item;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket packet) {
        item = PropertyMapCodec.readModel(packet);
        return null;
    }
}
