/*
 * Decodes a call notification for sid 0x09, cid 9: an account string, a chat-type byte and a
 * chat-id long, read in that order and exposed through plain getters.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * 音视频的呼叫通知。
 */
@ResponseMapping(sid = 0x09, cids = { "9" })
public class CallNotifyRes extends Response {

    private String account;

    private byte chatType;

    private long chatId;
    
    public final String getAccount() {
        return account;
    }
    
    public final byte getChatType() {
        return chatType;
    }
    
    public final long getChatId() {
        return chatId;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket xpacket) {
        
        account = xpacket.getUtf8("utf-8");
        // Here the type is read before the id, while CallAckRes reads the id before the type.
        chatType = xpacket.getByte();
        chatId = xpacket.getLong();
        
        return null;
    }

}
