/*
 * Holds the target account, verify type and postscript, and builds the body map afresh from them
 * on every marshel call. The getters let the code handling the reply, which reaches this request
 * through ResponseCallback, tell which account and verify type the reply was for.
 */
package com.ixtero.android.session.request.friend;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * Adds a friend or asks to (sid 12, cid 1; answered by FriendVerifyResponse). Body: one property
 * map {4 account, 5 verify type, 6 postscript}.
 */
public final class FriendAddRequest extends BaseRequest {

    private final String account;

    private final int verifyType;

    private final String postscript;

    public FriendAddRequest(String account, int verifyType, String postscript) {
        this.account = account;
        this.verifyType = verifyType;
        this.postscript = postscript;
    }

    public String getAccount() {
        return account;
    }

    public int getVerifyType() {
        return verifyType;
    }

    @Override
    public byte getSid() {
        return 12;
    }

    @Override
    public byte getCid() {
        return 1;
    }

    @Override
    public SendPacket marshel() {
        // With account "bob", verify type 1 and postscript "hi", the map is {4:"bob", 5:1,
        // 6:"hi"}.
        FieldUpdateModel props = new FieldUpdateModel();
        props.put(4, account);
        props.put(5, verifyType);
        props.put(6, postscript);
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
