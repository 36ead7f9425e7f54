/*
 * Decodes one property map from the packet into msgAckProps, which getMsgAckProps then returns.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "6" )
public class RoomSendMsgAckRes extends Response {

	/**
	 * Holds null until unmarshel has read a map into it.
	 */
	private FieldUpdateModel msgAckProps;

	public final FieldUpdateModel getMsgAckProps() {
		return msgAckProps;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		// Reads exactly one map; the method always returns null.
		msgAckProps = PropertyMapCodec.readProperties(recvPacket);
		return null;
	}
	
}
