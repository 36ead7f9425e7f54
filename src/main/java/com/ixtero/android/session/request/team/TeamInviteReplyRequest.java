/*
 * Builds the answer to a team invitation once, in the constructor, and wraps it in a packet on
 * each marshel call.
 */
package com.ixtero.android.session.request.team;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Accepts or declines an invitation into a team (sid 8, cid 2; answered by GroupInviteResponse,
 * one property map). Body: one property map {1 team id, 2 inviter's account, 3 accept (1 accept,
 * 0 decline), 4 reason, absent when null}.
 */
public final class TeamInviteReplyRequest extends BaseRequest {

    private final FieldUpdateModel props = new FieldUpdateModel();

    public TeamInviteReplyRequest(String teamId, String account, String reason, boolean accept) {
        props.put(1, teamId);
        props.put(2, account);
        // accept true gives 3:1 and false gives 3:0. For example, declining an invitation to "t1"
        // from "ann" with reason "busy" gives {1:"t1", 2:"ann", 3:0, 4:"busy"}.
        props.put(3, accept ? 1 : 0);
        props.put(4, reason);
    }

    @Override
    public byte getSid() {
        return 8;
    }

    @Override
    public byte getCid() {
        return 2;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
