/*
 * Holds the message properties decoded from a room message packet mapped to service 13, cids
 * "7#-1"; unmarshel fills the field and the getter reads it back.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "7#-1" )
public class RoomMessageRes extends Response {

	/**
	 * Replaced on every unmarshel call, so a reused instance keeps only the latest packet's map.
	 */
	private FieldUpdateModel roomMsgProps;

	public final FieldUpdateModel getRoomMsgProps() {
		return roomMsgProps;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket rp) {
		// The whole body is one property map; getRoomMsgProps returns null until unmarshel has
		// run.
		roomMsgProps = PropertyMapCodec.readProperties(rp);
		return null;
	}
}
