/*
 * Mapped to sid 13 with cids "24". Its unmarshel reads no fields from the packet and always
 * returns null.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "24" )
public class RoomDropQueueRes extends Response {

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		return null;
	}
}
