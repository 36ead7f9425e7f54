/*
 * Sends a team member update whose command id depends on whether the entry is the caller's own.
 * The map is supplied separately through setFields, which must run before marshel.
 */
package com.ixtero.android.session.request.team;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Updates a team member's fields (sid 8; answered by GroupValueResponse, one long): cid 6 for my
 * own member entry, cid 5 for another member's. Body: the property map given to setFields, with
 * the member tags TeamDataUpdater reads: 1 team id, 3 account (absent for my own entry, which the
 * server takes from the link's login), then the fields, e.g. 5 nick, 12 extension JSON.
 */
public final class FieldUpdateRequest extends BaseRequest {

    private final boolean selfUpdate;

    /**
     * Starts empty, so calling marshel before setFields sends an empty map. setFields swaps the
     * reference rather than copying the map.
     */
    private FieldUpdateModel fields = new FieldUpdateModel();

    public FieldUpdateRequest(boolean selfUpdate) {
        this.selfUpdate = selfUpdate;
    }

    public void setFields(FieldUpdateModel fields) {
        this.fields = fields;
    }

    @Override
    public byte getSid() {
        return 8;
    }

    @Override
    public byte getCid() {
        // true gives 6 and false gives 5. The cast is needed because the conditional expression
        // has type int.
        return (byte) (selfUpdate ? 6 : 5);
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(fields);
        return packet;
    }
}
