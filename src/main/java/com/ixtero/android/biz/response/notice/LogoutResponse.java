/*
 * Maps cid 1 under sid 3 to a response with no body: unmarshel reads nothing from the packet and
 * returns null.
 */
package com.ixtero.android.biz.response.notice;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"1"}, sid = 3)
public class LogoutResponse extends Response {

    public LogoutResponse() {
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
