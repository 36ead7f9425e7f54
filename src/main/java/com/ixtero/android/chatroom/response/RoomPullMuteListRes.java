/*
 * Decodes a counted list of property maps. A length read first sets how many maps follow, and each
 * one is appended in wire order.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.ArrayList;
import java.util.List;

@ResponseMapping(sid = 13, cids = "31" )
public class RoomPullMuteListRes extends Response {

	private List<FieldUpdateModel> roomMemberPropsLst;

	public final List<FieldUpdateModel> getRoomMemberPropsLst() {
		return roomMemberPropsLst;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		int count = recvPacket.getLength();
		// The list is rebuilt on each call. A count of 0 leaves it empty, and a count of 3 reads
		// three consecutive maps from the packet.
		roomMemberPropsLst = new ArrayList<FieldUpdateModel>();
		for (int i = 0; i < count; i++) {
			roomMemberPropsLst.add(PropertyMapCodec.readProperties(recvPacket));
		}
		return null;
	}
}
