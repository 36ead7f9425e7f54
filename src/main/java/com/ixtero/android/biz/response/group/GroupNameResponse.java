/*
 * Decodes a reply holding a string read with getStrLong, followed by a long that is consumed but
 * not kept; only the string is exposed.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"7"}, sid = 8)
public class GroupNameResponse extends Response {

    private String name;

    public final String getName() {
        return name;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // getName returns null until this assignment has run.
        name = packet.getStrLong();
        // trailing long is read and discarded
        packet.getLong();
        return null;
    }
}
