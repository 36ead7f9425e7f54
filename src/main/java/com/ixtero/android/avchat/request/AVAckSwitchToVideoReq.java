/*
 * Wraps a chat id and a control byte into the request that acknowledges a switch to video, sent
 * under sid 0x09, cid 0x08, a pair AckRes is also mapped to.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * 切换到视频的确认请求
 *
 */
public final class AVAckSwitchToVideoReq extends BaseRequest {

    private long chatId;

    private byte ctrlCmd;

    public AVAckSwitchToVideoReq(long chatId, byte ctrlCmd) {
        this.chatId = chatId;
        this.ctrlCmd = ctrlCmd;
    }

    /**
     * Writes the 8-byte chat id first and the single control byte after it; the puts carry no
     * tags, so this order is the packet layout.
     */
    @Override
    public SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.putLong(this.chatId);
        sendPacket.putByte(this.ctrlCmd);
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x08;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }
}
