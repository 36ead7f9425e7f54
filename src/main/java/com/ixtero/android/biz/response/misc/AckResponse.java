/*
 * Serves the replies mapped to sid 3 with cids 3, 5 and 13, which carry no payload: unmarshel
 * reads nothing from the packet and returns null.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 3, cids = {"3", "5", "13"})
public class AckResponse extends Response {
    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        return null;
    }
}
