/*
 * Hangs up the chat identified by chatId: the packet holds only that one long, sent under sid
 * 0x09, cid 0x06, a pair AckRes is mapped to.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * 音视频挂断请求
 */
public final class AvHangupReq extends BaseRequest {

    private long chatId;

    public AvHangupReq(long chatId) {
        this.chatId = chatId;
    }

    /**
     * Returns 该请求的封包数据
     */
    @Override
    public SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.putLong(chatId);

        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x06;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }

}
