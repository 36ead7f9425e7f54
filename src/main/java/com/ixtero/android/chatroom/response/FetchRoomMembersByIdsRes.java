/*
 * Decodes a counted list of property maps. A length read first gives the number of entries, and
 * each entry is then read with the shared property-map reader.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(sid = 13, cids = "16" )
public class FetchRoomMembersByIdsRes extends Response {

	private List<FieldUpdateModel> roomMemberPropsLst;

	public final List<FieldUpdateModel> getRoomMemberPropsLst() {
		return roomMemberPropsLst;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		int count = recvPacket.getLength();
		// A new list is built on every call, so a count of zero or below gives an empty list, not
		// null. For example, a count of 3 reads three maps in wire order.
		roomMemberPropsLst = new ArrayList<FieldUpdateModel>();
		for (int i = 0; i < count; i++) {
			roomMemberPropsLst.add(PropertyMapCodec.readProperties(recvPacket));
		}
		return null;
	}
}
