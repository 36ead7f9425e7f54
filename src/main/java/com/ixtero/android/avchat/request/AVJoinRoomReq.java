/*
 * Builds the join-room request. marshel writes the room name and then a one-entry field map whose
 * key 1 carries live as 1 or 0; this map is written even when live is false. The accepted flag
 * starts false, is changed only by setAccepted and is kept on the object, not sent. AVJoinRoomRes
 * is mapped to this sid/cid pair as cid 14.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * 音视频加入房间请求
 */
public final class AVJoinRoomReq extends BaseRequest {

    private String roomName;

    private boolean live;
    
    private boolean accepted;

    public AVJoinRoomReq(String roomName, boolean live) {
        this.roomName = roomName;
        this.live = live;
        this.accepted = false;
    }

    public void setAccepted() {
        this.accepted = true;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(this.roomName);
        
        FieldUpdateModel fieldMap_push = new FieldUpdateModel();
        fieldMap_push.put(1, this.live ? 1 : 0);
        sendPacket.put(fieldMap_push);
        
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x0e;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }
}
