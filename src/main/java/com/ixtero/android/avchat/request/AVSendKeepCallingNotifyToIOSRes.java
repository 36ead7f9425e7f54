/*
 * Packs a call type, a list of strings and a chat id into the keep-calling notify request, sent
 * under sid 0x09, cid 0x03. The list type matches the keepCallingNotifyData that CallStartRes
 * reads from a call reply.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;

import java.util.List;

/**
 * 发送持续呼叫通知的请求
 */
public final class AVSendKeepCallingNotifyToIOSRes extends BaseRequest {

    private long chatId;

    private byte callType;

    private List<String> keepCallingNotifyData;

    public AVSendKeepCallingNotifyToIOSRes(List<String> keepCallingNotifyData
            , byte callType, long chatId) {
        this.callType = callType;
        this.keepCallingNotifyData = keepCallingNotifyData;
        this.chatId = chatId;
    }

    @Override
    public SendPacket marshel() {
        // The constructor takes the list first, but the packet puts the call type first, then the
        // list, then the chat id.
        SendPacket sendPacket = new SendPacket();
        sendPacket.putByte(callType);
        PropertyMapCodec.marshalList(sendPacket, keepCallingNotifyData);
        sendPacket.putLong(chatId);
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x03;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }
}
