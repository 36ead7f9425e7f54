/*
 * Sends a property map built by the caller unchanged, and reads the friend's account back out of
 * tag 4 of that same map.
 */
package com.ixtero.android.session.request.friend;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Updates fields of a friend (sid 12, cid 3; answered by FriendVerifyResponse). Body: the given
 * property map, the friend's account under tag 4 and each field under its own tag.
 */
public final class UpdateFriendFieldRequest extends BaseRequest {

    /**
     * Kept by reference, not copied: changes made to the map after construction show up both in
     * getFriendAccount and in the next marshel body.
     */
    private final FieldUpdateModel fields;

    public UpdateFriendFieldRequest(FieldUpdateModel fields) {
        this.fields = fields;
    }

    public String getFriendAccount() {
        return fields.getString(4);
    }

    @Override
    public byte getSid() {
        return 12;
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
