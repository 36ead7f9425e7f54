/*
 * Decodes the reply mapped to sid 3, cid 8. It reads a count, then that many member property maps
 * unpacked with PropertyMapCodec, then a long time value, and the getters expose both.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(sid = 3, cids = {"8"})
public class MemberListTimeResponse extends Response {
    private List<FieldUpdateModel> members;
    private long time;

    public final List<FieldUpdateModel> getMembers() {
        return this.members;
    }

    public final long getTime() {
        return this.time;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        int length = recvPacket.getLength();
        // The list is created even for a count of 0, so after unmarshel getMembers returns an
        // empty list, not null.
        this.members = new ArrayList();
        for (int i = 0; i < length; i++) {
            this.members.add(PropertyMapCodec.unpack(recvPacket));
        }
        // The time follows the last member entry in the packet, so it must be read after the loop;
        // reading it earlier would take bytes from the member entries.
        this.time = recvPacket.getLong();
        return null;
    }
}
