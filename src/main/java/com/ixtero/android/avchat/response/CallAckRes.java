/*
 * Decodes the answer to a call for sid 0x09, cid 5: the caller account, chat id, chat type and an
 * accepted flag. They are read in the same order AVReplyCallReq writes its account, chatId,
 * chatType and agree.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * 呼叫应答响应。
 *
 */
@ResponseMapping(sid = 0x09, cids = { "5" })
public class CallAckRes extends Response {

    private String account;

    private byte chatType;

    private long chatId;

    private boolean accepted;

    public final String getAccount() {
        return account;
    }

    public final byte getChatType() {
        return chatType;
    }

    public final long getChatId() {
        return chatId;
    }

    public final boolean isAccepted() {
        return accepted;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket xpacket) {
        this.account = xpacket.getUtf8("utf-8");
        // The chat id is read before the chat type, the reverse of the getter order above.
        this.chatId = xpacket.getLong();
        this.chatType = xpacket.getByte();
        this.accepted = xpacket.boolValue();

        return null;
    }

}
