/*
 * Carries one message command whose cid the caller picks and whose property map the caller fills;
 * marshel sends that map unchanged.
 */
package com.ixtero.android.session.request.msg;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.session.request.BaseRequest;

/**
 * A message command (sid 7) whose body is one property map: 1 send a message, 3 read receipt,
 * 13 revoke.
 */
public final class MessageRequest extends BaseRequest {

    public static final byte CID_SEND = 1;
    public static final byte CID_READ_RECEIPT = 3;
    public static final byte CID_REVOKE = 13;

    /**
     * Returned as given. The constructor accepts any byte; the three constants are the only ones
     * named here.
     */
    private final byte cid;

    /**
     * Kept by reference, so the body reflects the map as it is when marshel runs.
     */
    private final FieldUpdateModel props;

    public MessageRequest(byte cid, FieldUpdateModel props) {
        this.cid = cid;
        this.props = props;
    }

    @Override
    public byte getSid() {
        return 7;
    }

    @Override
    public byte getCid() {
        return cid;
    }

    @Override
    public SendPacket marshel() {
        SendPacket packet = new SendPacket();
        packet.put(props);
        return packet;
    }
}
