/*
 * Builds an outgoing request with service id 15 and command id 1, the pair StringResponse is
 * mapped to. Its body is one property map that holds the name under key 0.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.session.request.BaseRequest;

public class StringRequest extends BaseRequest {
    private FieldUpdateModel props = new FieldUpdateModel();

    public void setName(String name) {
        this.props.put(0, name);
    }

    public byte getCid() {
        return (byte) 1;
    }

    public byte getSid() {
        return (byte) 15;
    }

    /**
     * Each call builds a new packet from the current map, so setName must come before marshel.
     */
    public SendPacket marshel() {
        SendPacket p = new SendPacket();
        p.put(this.props);
        return p;
    }
}
