/*
 * Decodes the reply mapped to sid 3, cid 7 into a list of member property maps. unmarshel reads a
 * count first and then unpacks that many FieldUpdateModel entries from the same packet in order.
 * getMembers stays null if unmarshel has not run or if it turned the count down.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(sid = 3, cids = {"7"})
public class MemberListResponse extends Response {
    private List<FieldUpdateModel> members;

    public final List<FieldUpdateModel> getMembers() {
        return this.members;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        int length = recvPacket.getLength();
        // oversized lists are ignored and leave the member list unset
        if (length > 256) {
            return null;
        }
        // The count also sets the list's starting capacity, and a count of 0 yields an empty list
        // rather than null.
        this.members = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            this.members.add(PropertyMapCodec.unpack(recvPacket));
        }
        return null;
    }
}
