/*
 * Decodes the reply mapped to sid 3, cid 115: one member property map followed by a long time
 * value, read in that order by unmarshel.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 3, cids = {"115"})
public class MemberTimeResponse extends Response {
    // These fields are package-private, unlike the private fields of the other replies, so code in
    // this package can read them without the getters.
    FieldUpdateModel member;
    long time;

    public final FieldUpdateModel getMember() {
        return this.member;
    }

    public final long getTime() {
        return this.time;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.member = PropertyMapCodec.unpack(recvPacket);
        // The time is read after the member because it follows the property map in the packet.
        this.time = recvPacket.getLong();
        return null;
    }
}
