/*
 * Builds the reply to a join application once, in its constructor; marshel wraps that map in a
 * packet.
 */
package com.ixtero.android.session.request.team;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Passes or rejects an application to join a team (sid 8, cid 1; answered by
 * GroupAdmitResponse). Body: one property map {1 team id, 2 applicant's account, 3 pass (1 pass,
 * 0 reject), 4 reason, absent when null}.
 */
public final class JoinReplyRequest extends BaseRequest {

    private final FieldUpdateModel props = new FieldUpdateModel();

    public JoinReplyRequest(String teamId, String account, String reason, boolean pass) {
        props.put(1, teamId);
        props.put(2, account);
        // The flag is sent as a number. Passing applicant "bob" for team "t1" with a null reason
        // gives {1:"t1", 2:"bob", 3:1}.
        props.put(3, pass ? 1 : 0);
        props.put(4, reason);
    }

    @Override
    public byte getSid() {
        return 8;
    }

    @Override
    public byte getCid() {
        return 1;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
