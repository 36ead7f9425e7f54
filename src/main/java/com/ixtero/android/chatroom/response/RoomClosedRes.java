/*
 * Mapped to sid 13 with cids "12". Its unmarshel reads no fields from the packet and always
 * returns null.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "12" )
public class RoomClosedRes extends Response {

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		return null;
	}

}
