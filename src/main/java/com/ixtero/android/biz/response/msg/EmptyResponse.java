/*
 * Registers a reply under cid "9" and sid 7 that reads no payload and holds no fields.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"9"}, sid = 7)
public class EmptyResponse extends Response {
    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
