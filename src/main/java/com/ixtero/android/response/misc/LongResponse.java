/*
 * Decodes a reply whose body is a single long read straight from the packet, not from a property
 * map, and keeps it for getValue.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = "1",sid = 5)
public class LongResponse extends Response  {
    public final long getValue() {
        return this.value;
    }

   @Override
    public final RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        this.value = paramRecvPacket.getLong();
        return null;
    }
    private long value;

}
