/*
 * Decodes the version and the list of property maps in the order the body stores them. getVersion
 * and getFriends return the result after unmarshel has run.
 */
package com.ixtero.android.biz.response.friend;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list (cid 5) or the friends' user infos (cid 6): a long version, then a count and
 * that many property maps. Friend maps carry 4 account, 8 alias, 9 type (1 friend, 0 removed),
 * 11 extension JSON, 12 bits, 13 create time, 14 update time.
 */
@ResponseMapping(sid = 12, cids = {"5", "6"})
public class FriendListResponse extends Response {

    private long version;

    // Starts empty, so getFriends never returns null, even when the body was empty.
    private List<FieldUpdateModel> friends = new ArrayList<FieldUpdateModel>();

    public final long getVersion() {
        return version;
    }

    public final List<FieldUpdateModel> getFriends() {
        return friends;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // A refusal may come without a body.
        if (packet.length() == 0) {
            // In this case the version stays 0 and the list stays empty.
            return null;
        }
        // Reads must follow the body's order: version, then count, then the maps. Reading out of
        // order misaligns every later field.
        version = packet.getLong();
        int count = packet.getLength();
        // The list is replaced, not cleared, so a list handed out before a second decode is not
        // changed. It is sized to the count; for example, 3 reserves room for three maps.
        friends = new ArrayList<FieldUpdateModel>(count);
        for (int i = 0; i < count; i++) {
            friends.add(PropertyMapCodec.readModel(packet));
        }
        return null;
    }
}
