/*
 * Registers a reply type under cid "3" and sid 6 that carries no payload fields and exposes no
 * data.
 */
package com.ixtero.android.biz.response.basic;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"3"}, sid = 6)
public class AckResponse extends Response {
    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
