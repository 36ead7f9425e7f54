/*
 * Removes a friend by account. The account is kept in a final field, exposed by getAccount for the
 * reply's handler, and put under tag 4 of a new map each time marshel runs.
 */
package com.ixtero.android.session.request.friend;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Removes a friend (sid 12, cid 2; answered by FriendVerifyResponse). Body: one property map
 * {4 account}.
 */
public final class FriendDeleteRequest extends BaseRequest {

    private final String account;

    public FriendDeleteRequest(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public byte getSid() {
        return 12;
    }

    @Override
    public byte getCid() {
        return 2;
    }

    @Override
    public SendPacket marshel() {
        FieldUpdateModel props = new FieldUpdateModel();
        // For example, account "bob" gives the body {4:"bob"}.
        props.put(4, account);
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
