/*
 * Decodes the enter-room reply as two property maps read back to back from the packet. Room info
 * comes first and member properties second.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 13, cids = "2" )
public class EnterRoomResponse extends Response {
	
	private FieldUpdateModel rommMemberProps, SARoomInfo;

	public final FieldUpdateModel getRommMemberProps() {
		return rommMemberProps;
	}

	public final FieldUpdateModel getSARoomInfo() {
		return SARoomInfo;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket rp) {
		// Both fields use the same reader, so the order is all that tells the maps apart. Swapping
		// these lines would store each map in the other field.
		SARoomInfo = PropertyMapCodec.readProperties(rp);
		rommMemberProps = PropertyMapCodec.readProperties(rp);
		return null;
	}
	
}
