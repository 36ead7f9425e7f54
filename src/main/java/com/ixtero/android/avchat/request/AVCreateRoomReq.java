/*
 * Sends a room name and a room-properties string to create a room, under sid 0x09, cid 0x0d;
 * AVCreateRoomRes is mapped to the same pair as decimal cid 13.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * 音视频创建房间请求
 */
public final class AVCreateRoomReq extends BaseRequest {

    private String roomName;

    private String roomProperties;
    
    public AVCreateRoomReq(String roomName, String roomProperties) {
        this.roomName = roomName;
        this.roomProperties = roomProperties;
    }

    @Override
    public SendPacket marshel() {
        // The name comes before the properties, and both go out as plain strings with no tags.
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(this.roomName);
        sendPacket.put(this.roomProperties);
        
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x0d;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }
}
