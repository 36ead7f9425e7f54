/*
 * Decodes the reply mapped to sid 3, cid 109: a member property map followed by a long time value,
 * in the same order on the wire as the cid 115 reply.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 3, cids = {"109"})
public class TimeMemberResponse extends Response {
    private long time;
    private FieldUpdateModel member;

    public final long getTime() {
        return this.time;
    }

    public final FieldUpdateModel getMember() {
        return this.member;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // The fields above list time first, but the member is read first here because the time
        // follows it in the packet.
        this.member = PropertyMapCodec.unpack(recvPacket);
        this.time = recvPacket.getLong();
        return null;
    }
}
