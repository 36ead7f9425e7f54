/*
 * Sends a team field update whose map is given through setFields, which has to be called before
 * marshel.
 */
package com.ixtero.android.session.request.team;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Updates fields of a team (sid 8, cid 3; answered by GroupNoticeResponse, one property map).
 * Body: the property map given to setFields: 1 team id, then each field under its
 * TeamFieldEnum value.
 */
public final class TeamFieldUpdateRequest extends BaseRequest {

    /**
     * Empty until setFields replaces it, so an early marshel sends an empty map. The replacing map
     * is used by reference.
     */
    private FieldUpdateModel fields = new FieldUpdateModel();

    public void setFields(FieldUpdateModel fields) {
        this.fields = fields;
    }

    @Override
    public byte getSid() {
        return 8;
    }

    @Override
    public byte getCid() {
        return 3;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(fields);
        return packet;
    }
}
