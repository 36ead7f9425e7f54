/*
 * Builds the login body once, in the constructor, from the login info and the client type; marshel
 * wraps that same map in a new packet on each call.
 */
package com.ixtero.android.session.request;

import android.os.Build;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.sdk.auth.LoginInfo;

/**
 * The login on a new link (sid 2, cid 2); the server answers with a RoleInfoResponse. Tags as the
 * online client info: 1 account, 2 token, 3 client type, 4 os, 5 version, 6 app key.
 */
public final class LoginRequest extends BaseRequest {

    private final FieldUpdateModel props = new FieldUpdateModel();

    public LoginRequest(LoginInfo info, int clientType) {
        props.put(1, info.getAccount());
        props.put(2, info.getToken());
        props.put(3, clientType);
        // The OS field is read at construction time, for example "Android 13" on a device whose
        // release string is "13".
        props.put(4, "Android " + Build.VERSION.RELEASE);
        props.put(5, info.getVersion());
        props.put(6, info.getAppKey());
    }

    @Override
    public byte getSid() {
        return 2;
    }

    @Override
    public byte getCid() {
        return 2;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
