/*
 * Decodes the reply body as a list of strings through PropertyMapCodec.readStringList and exposes
 * it through getNames.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.List;

@ResponseMapping(sid = 13, cids = {"1"})
public class StringListResponse extends Response {
    public final List<String> getNames() {
        return this.names;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        this.names = PropertyMapCodec.readStringList(paramRecvPacket);
        return null;
    }

    private List<String> names;
}
