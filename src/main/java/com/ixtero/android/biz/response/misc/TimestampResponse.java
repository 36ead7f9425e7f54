/*
 * Decodes the reply mapped to sid 3, cid 10, which carries one long timestamp; unmarshel reads it,
 * and getTimestamp returns 0 until then.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 3, cids = {"10"})
public class TimestampResponse extends Response {
    private long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.timestamp = recvPacket.getLong();
        return null;
    }
}
