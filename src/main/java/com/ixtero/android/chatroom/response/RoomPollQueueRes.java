/*
 * Decodes one key/value pair by reading two UTF-8 strings from the packet, key first and value
 * second.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "21" )
public class RoomPollQueueRes extends Response {

	private String key, value;

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		// Reversing these two reads would swap key and value, since both strings use the same
		// encoding.
		key = recvPacket.getUtf8("utf-8");
		value = recvPacket.getUtf8("utf-8");
		return null;
	}
	
}
