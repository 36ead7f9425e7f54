/*
 * Decodes a list of byte arrays in which each element is a complete packet with its own head and
 * property map. Each element is turned into a Presence, in the order received.
 */
package com.ixtero.android.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.presence.model.Presence;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(sid = 0x02, cids = {"10"})
public class PresenceListResponse extends Response {
    public List<Presence> getPresences() {
        return this.presences;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket paramRecvPacket) {
        List<byte[]> arrayList = PropertyMapCodec.readByteArrays(paramRecvPacket);
        // An empty input list yields an empty result list, not null.
        this.presences = new ArrayList<>(arrayList.size());
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                RecvPacket presencePacket = new RecvPacket(arrayList.get(i));
                // The head is decoded only to move the cursor past it, and its values are thrown
                // away.
                new PacketHead().decodeFrom(presencePacket);
                FieldUpdateModel Props = PropertyMapCodec.readProps(presencePacket);
                String account = Props.getString(1);
                // Keys 1 to 4 hold account, presence state, resource and client type, and key 2's
                // int is mapped through PresenceEnum.valueOf.
                PresenceEnum presenceEnum = PresenceEnum.valueOf(Props.getInt(2));
                String resource = Props.getString(3);
                int clientType = Props.getInt(4);
                this.presences.add(new Presence(account, presenceEnum, resource, clientType));
            }
        }
        return null;
    }

    private List<Presence> presences;
}
