/*
 * Decodes a single long for either cid 5 or cid 6 under sid 8, so both replies share one layout
 * and one getter.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"5", "6"}, sid = 8)
public class GroupValueResponse extends Response {

    private long value;

    public final long getValue() {
        return value;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        value = packet.getLong();
        return null;
    }
}
