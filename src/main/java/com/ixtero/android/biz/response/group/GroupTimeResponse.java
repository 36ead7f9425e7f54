/*
 * Decodes a body of exactly one long and exposes it unchanged through getValue; unmarshel reads
 * nothing else from the packet.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"25"}, sid = 8)
public class GroupTimeResponse extends Response {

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
