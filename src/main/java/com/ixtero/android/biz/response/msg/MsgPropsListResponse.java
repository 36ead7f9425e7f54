/*
 * Decodes a reply under cid "6" and sid 7 into a list of property maps. The list has a length
 * prefix and is exposed through getMsgPropsLst.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(cids = {"6"}, sid = 7)
public class MsgPropsListResponse extends Response {
    private List<FieldUpdateModel> msgProps;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The length is read first, and that many maps are then decoded back to back from the
        // packet.
        int len = packet.getLength();
        this.msgProps = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            this.msgProps.add(PropertyMapCodec.decode(packet));
        }
        return null;
    }

    // The getter name differs from the field name. It returns null before unmarshel.
    public final List<FieldUpdateModel> getMsgPropsLst() {
        return this.msgProps;
    }
}
