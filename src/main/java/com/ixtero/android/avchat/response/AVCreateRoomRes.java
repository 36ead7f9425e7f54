/*
 * Reads the create-room reply mapped to sid 0x09, cid 13 (0x0d, AVCreateRoomReq's pair): the body
 * is one long, stored as timetag and returned by getTimetagMs.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * 音视频创建房间响应
 */
@ResponseMapping(sid = 0x09, cids = {"13"})
public class AVCreateRoomRes extends Response {

    private long timetag;

    public final long getTimetagMs() {
        return timetag;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket xpacket) {
        this.timetag = xpacket.getLong();
        return null;
    }

}
