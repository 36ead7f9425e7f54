/*
 * Decodes a kick-out message by reading an int reason and then a UTF-8 extension string from the
 * packet, in that order.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "3" )
public class ChatRoomKickOutRes extends Response {
	
	private int reason;
	
	private String extensionJson;
	
	public final String getExtensionJson() {
		return extensionJson;
	}

	public final int getReason() {
		return reason;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket rp) {
		reason = rp.getInt();
		extensionJson = rp.getUtf8("utf-8");
		return null;
	}
	
}
