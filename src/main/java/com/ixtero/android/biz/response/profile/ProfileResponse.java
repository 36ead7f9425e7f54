/*
 * Decodes a profile as one field-update model followed by a long time tag, read in that order.
 */
package com.ixtero.android.biz.response.profile;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"13"}, sid = 4)
public class ProfileResponse extends Response {

    // These fields are package-private, so same-package code can reach them directly as well as
    // through the final getters.
    long timeTag;

    FieldUpdateModel info;

    public final FieldUpdateModel getInfo() {
        return info;
    }

    public final long getTimeTag() {
        return timeTag;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        info = PropertyMapCodec.readModel(packet);
        // The time tag is read only after the model, because it sits after the model's bytes.
        timeTag = packet.getLong();
        return null;
    }
}
