/*
 * Decodes the one property map of the body and keeps only its account. getAccount is null until
 * unmarshel has run, and unmarshel returns null because no further packet is wrapped.
 */
package com.ixtero.android.biz.response.friend;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * Push that a friend removed me: one property map {4 account}.
 */
@ResponseMapping(sid = 12, cids = {"102"})
public class FriendRemoveResponse extends Response {

    private String account;

    public final String getAccount() {
        return account;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        account = PropertyMapCodec.readModel(packet).getString(4);
        return null;
    }
}
