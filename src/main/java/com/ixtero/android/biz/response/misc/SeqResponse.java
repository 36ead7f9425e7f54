/*
 * Decodes the reply mapped to sid 3, cid 15, which carries only a long sequence value; unmarshel
 * reads it, and getSeq returns 0 until then.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 3, cids = {"15"})
public class SeqResponse extends Response {
    private long seq;

    public final long getSeq() {
        return this.seq;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        this.seq = recvPacket.getLong();
        return null;
    }
}
