/*
 * Answers an incoming point-to-point call with the caller account, the chat type, the chat id and
 * whether the call is taken, under sid 0x09, cid 0x04.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * 音视频点对点应答请求
 */
public final class AVReplyCallReq extends BaseRequest {

    private String account;

    private byte chatType;

    private long chatId;

    private boolean agree;//是否同意接听

    public AVReplyCallReq(String account, byte chatType,
            long chatId, boolean agree) {
        this.account = account;
        this.chatType = chatType;
        this.chatId = chatId;
        this.agree = agree;
    }

    @Override
    public SendPacket marshel() {
        // The write order is account, chatId, chatType, agree, which differs from the
        // constructor's argument order; CallAckRes reads its fields in this same order.
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(account);
        sendPacket.putLong(chatId);
        sendPacket.putByte(chatType);
        sendPacket.putBool(agree);
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x04;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }
}
