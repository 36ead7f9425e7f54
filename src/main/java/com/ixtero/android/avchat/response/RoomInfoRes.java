/*
 * Decodes room information for sid 0x09, cid 7: chat id, account string and peer uid, read in that
 * order; the getters return these fields unchanged.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * 房间信息响应
 *
 */
@ResponseMapping(sid = 0x09, cids = {"7"})
public class RoomInfoRes extends Response {

    private long chatId;
    private String account;
    private long peerUid;

    public final String getAccount() {
        return account;
    }

    public final long getChatId() {
        return chatId;
    }

    public final long getPeerUid() {
        return peerUid;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket xpacket) {
        this.chatId = xpacket.getLong();
        // The account string sits between the two longs in the packet, so the reads must keep this
        // order.
        this.account = xpacket.getUtf8("utf-8");
        this.peerUid = xpacket.getLong();
        return null;
    }

}
