/*
 * Decodes one field-update model from the reply when isSuccess is true or the result code is 810,
 * and leaves getItem null for every other code.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * The annotation lists two cids, 1 and 101, both under sid 8, and both map to this one class.
 */
@ResponseMapping(cids = {"1", "101"}, sid = 8)
public class GroupAdmitResponse extends Response {

    private FieldUpdateModel item;

    public final FieldUpdateModel getItem() {
        return item;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // the body is also present for result code 810
        if (isSuccess() || getResCode() == 810) {
            // Any other code skips the read entirely, so a failed reply never touches the packet
            // body.
            item = PropertyMapCodec.readModel(packet);
        }
        return null;
    }

    @Override
    protected final boolean admitted() {
        return true;
    }
}
