/*
 * Decodes a chat-state reply for sid 9, cid 12: time, chat id, chat type, accepted flag and state
 * byte. They are read strictly in that order into fields that the getters return unchanged.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * 音视频呼叫状态响应。
 */
@ResponseMapping(sid = 9, cids = { "12" })
public class ChatStateRes extends Response {

    private long time;

    private long chatId;

    private byte chatType;

    private boolean accepted;

    private byte state;

    public final long getTime() {
        return time;
    }

    public final long getChatId() {
        return chatId;
    }

    public final byte getChatType() {
        return chatType;
    }

    public final boolean isAccepted() {
        return accepted;
    }

    public final byte getState() {
        return state;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        this.time = packet.getLong();
        this.chatId = packet.getLong();
        this.chatType = packet.getByte();
        // boolValue reads the accepted flag between the type byte and the state byte; state is
        // kept as a raw byte and is not mapped to any enum here.
        this.accepted = packet.boolValue();
        this.state = packet.getByte();
        return null;
    }

}
