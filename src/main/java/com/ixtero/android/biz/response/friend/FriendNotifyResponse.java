/*
 * Decodes the single property map of the body and keeps its account and its int type. Before
 * unmarshel runs, getAccount returns null and getType returns 0.
 */
package com.ixtero.android.biz.response.friend;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * Push of a friend request event: one property map {4 account, 5 type}.
 */
@ResponseMapping(sid = 12, cids = {"101"})
public class FriendNotifyResponse extends Response {

    private String account;

    private int type;

    public final String getAccount() {
        return account;
    }

    public final int getType() {
        return type;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        FieldUpdateModel props = PropertyMapCodec.readModel(packet);
        account = props.getString(4);
        type = props.getInt(5);
        // Returns null because the body wraps no further packet.
        return null;
    }
}
