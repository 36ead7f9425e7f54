/*
 * Registers a reply under cid "16" and sid 7 whose body is ignored. It exposes no data.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"16"}, sid = 7)
public class EmptyAckResponse extends Response {
    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
