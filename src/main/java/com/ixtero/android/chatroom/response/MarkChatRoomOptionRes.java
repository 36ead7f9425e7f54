/*
 * Decodes one property map from the packet and exposes it through getRoomMemberProps.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "11" )
public class MarkChatRoomOptionRes extends Response{

	/**
	 * Holds null until unmarshel has read a map into it.
	 */
	private FieldUpdateModel roomMemberProps;

	public final FieldUpdateModel getRoomMemberProps() {
		return roomMemberProps;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket rp) {
		// Consumes a single map from the packet; the method always returns null.
		roomMemberProps = PropertyMapCodec.readProperties(rp);
		return null;
	}
	
}
