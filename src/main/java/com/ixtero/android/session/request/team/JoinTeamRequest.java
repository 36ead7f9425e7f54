/*
 * Builds the join application once, in the constructor, from the team id and postscript; marshel
 * wraps it in a new packet on each call.
 */
package com.ixtero.android.session.request.team;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Applies to join a team (sid 8, cid 13; answered by GroupAdmitItemResponse, which carries the
 * team's property map with code 200 or 808). Body: one property map {1 team id, 2 postscript,
 * absent when null}.
 */
public final class JoinTeamRequest extends BaseRequest {

    private final FieldUpdateModel props = new FieldUpdateModel();

    public JoinTeamRequest(String teamId, String postscript) {
        props.put(1, teamId);
        // Team "t1" with a null postscript gives {1:"t1"}; with "hello" it gives {1:"t1",
        // 2:"hello"}.
        props.put(2, postscript);
    }

    @Override
    public byte getSid() {
        return 8;
    }

    @Override
    public byte getCid() {
        return 13;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
