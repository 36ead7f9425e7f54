/*
 * Asks for one level of the department tree. The department id is kept as given and turned into
 * the body map on each marshel call.
 */
package com.ixtero.android.session.request.user;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Asks for the departments and users directly under a department (sid 3, cid 8; answered by
 * MemberListTimeResponse). Body: one property map {1 department id, "" for the top level}.
 */
public final class DepartAndUserRequest extends BaseRequest {

    private final String departId;

    public DepartAndUserRequest(String departId) {
        this.departId = departId;
    }

    @Override
    public byte getSid() {
        return 3;
    }

    @Override
    public byte getCid() {
        return 8;
    }

    @Override
    public SendPacket marshel() {
        FieldUpdateModel props = new FieldUpdateModel();
        // A null id is sent as "", the top level, so new DepartAndUserRequest(null) and new
        // DepartAndUserRequest("") ask for the same thing.
        props.put(1, departId == null ? "" : departId);
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
