/*
 * Decodes a reply under cid "116" and sid 7 holding an int type code, a UTF-8 content string and a
 * long time, in that order.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

@ResponseMapping(cids = {"116"}, sid = 7)
public class SessionInfoResponse extends Response {
    private String content;
    private long time;
    private int type;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The read order (int, string, long) must match the payload layout, since each read
        // advances the packet.
        this.type = packet.getInt();
        this.content = packet.getUtf8("utf-8");
        this.time = packet.getLong();
        return null;
    }

    public final String getContent() {
        return this.content;
    }

    // Converts the stored int on each call rather than caching an enum value.
    public final SessionTypeEnum getSessionType() {
        return SessionTypeEnum.typeOfValue(this.type);
    }

    public final long getTime() {
        return this.time;
    }
}
