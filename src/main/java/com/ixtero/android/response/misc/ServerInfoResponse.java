/*
 * Reads a property map and keeps only the long under key 1 as the version. unmarshel never sets
 * payload, status or createdTime, so their getters return null or 0.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 0x01, cids = {"1"})
public final class ServerInfoResponse extends Response {
    public final long getCreatedTime() {
        return this.createdTime;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getVersion() {
        return this.version;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        this.version = PropertyMapCodec.readProps(paramRecvPacket).getLong(1);
        return null;
    }

    private byte[] payload;
    private int status;
    private long createdTime;
    private long version;
}
