/*
 * Sends a plain list of accounts, not a property map, written into the packet by
 * PropertyMapCodec.marshalList.
 */
package com.ixtero.android.session.request.user;

import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the user infos of accounts (sid 3, cid 7; answered by MemberListResponse, one user map
 * per known account). Body: the accounts as a string list.
 */
public final class UserInfoRequest extends BaseRequest {

    private final List<String> accounts;

    public UserInfoRequest(List<String> accounts) {
        // Copied, so later changes to the caller's list do not reach the body. A null list makes
        // the ArrayList constructor throw NullPointerException here.
        this.accounts = new ArrayList<>(accounts);
    }

    @Override
    public byte getSid() {
        return 3;
    }

    @Override
    public byte getCid() {
        return 7;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        PropertyMapCodec.marshalList(packet, accounts);
        return packet;
    }
}
