/*
 * Decodes one push body and keeps only the account, read from property 4 of its single map. It
 * always returns null, because the body wraps no further packet.
 */
package com.ixtero.android.biz.response.friend;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * Push that an account accepted my friend request: one property map {4 account}.
 */
@ResponseMapping(sid = 12, cids = {"103"})
public class FriendAcceptResponse extends Response {

    private String friendAccount;

    public final String getFriendAccount() {
        return friendAccount;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // A refusal may come without a body.
        if (packet.length() > 0) {
            // With an empty body, friendAccount stays null, so callers must handle a null account.
            friendAccount = PropertyMapCodec.readModel(packet).getString(4);
        }
        return null;
    }
}
