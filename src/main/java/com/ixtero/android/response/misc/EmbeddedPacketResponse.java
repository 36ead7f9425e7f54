/*
 * Unwraps a packet that carries another packet inside it. It reads a session id and the inner
 * head, then sets the inner head's serial from the outer command id and logs the head to the room
 * or IM log by its service id. Finally it rebuilds a packet from the re-encoded inner head plus
 * the unread body and returns it, so the inner packet can be decoded in turn.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.log.LogWrapper;

@ResponseMapping(sid = 0x04, cids = {"1", "2", "10", "11"})
public class EmbeddedPacketResponse extends Response {
    public final PacketHead getEmbeddedHead() {
        return this.embeddedHead;
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        // The session id sits before the embedded head, so it has to be read first.
        this.sessionId = paramRecvPacket.getLong();
        this.embeddedHead = new PacketHead();
        this.embeddedHead.decodeFrom(paramRecvPacket);
        // the outer packet's cid decides the serial of the embedded head
        if (this.head.getCid() == 2) {
            this.embeddedHead.setSer((short) 0);
        } else {
            this.embeddedHead.setSer((short) 1);
        }
        // Service id 13 goes to the room log and every other service id goes to the IM log.
        if (this.embeddedHead.getSid() == 13) {
            LogWrapper.infoRoomPack("embedded packet: " + this.embeddedHead);
        } else {
            LogWrapper.infoIMPack("embedded packet: " + this.embeddedHead);
        }
        SendPacket localSendPacket = new SendPacket();
        localSendPacket.put(this.embeddedHead);
        // The unread bytes are appended after the head, so the returned packet begins with a
        // complete head followed by its body.
        localSendPacket.put(paramRecvPacket.copy());
        return new RecvPacket(localSendPacket.copyBuffer());
    }

    private PacketHead embeddedHead;
    private long sessionId;

}
