/*
 * Decodes the reply mapped to sid 3, cid 110 into one member property map unpacked by
 * PropertyMapCodec, and getMember returns null until unmarshel has run.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 3, cids = {"110"})
public class MemberResponse extends Response {
    // Holds the raw tagged fields, which ChatRoomHelper.createRommMember can turn into a
    // ChatRoomMember.
    private FieldUpdateModel member;

    public final FieldUpdateModel getMember() {
        return this.member;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.member = PropertyMapCodec.unpack(recvPacket);
        return null;
    }
}
