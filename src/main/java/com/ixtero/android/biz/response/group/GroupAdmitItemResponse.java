/*
 * Decodes one field-update model from the reply, but only when the result code shows that a body
 * follows; otherwise getItem stays null.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"13"}, sid = 8)
public class GroupAdmitItemResponse extends Response {

    private FieldUpdateModel item;

    public final FieldUpdateModel getItem() {
        return item;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // the body is also present for result code 808
        if (getResCode() == 808 || isSuccess()) {
            // Reached for code 808 or when isSuccess is true; for any other code the packet is
            // left unread and item stays null.
            item = PropertyMapCodec.readModel(packet);
        }
        return null;
    }

    @Override
    protected final boolean admitted() {
        return true;
    }
}
