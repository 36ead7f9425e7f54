/*
 * Decodes one property map from the packet into roomInfo, which getRoomInfo then returns to
 * callers.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "13" )
public class FetchRoomInfoRes extends Response {

	/**
	 * Holds null until unmarshel has run on this instance.
	 */
	private FieldUpdateModel roomInfo;

	public final FieldUpdateModel getRoomInfo() {
		return roomInfo;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		// Reads exactly one map and leaves any later bytes in the packet untouched.
		roomInfo = PropertyMapCodec.readProperties(recvPacket);
		return null;
	}
}
