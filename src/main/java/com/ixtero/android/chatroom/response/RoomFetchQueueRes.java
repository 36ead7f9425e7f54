/*
 * Decodes nested counts of string key/value pairs and flattens them into one list of entries
 * exposed through getPropertyLst.
 */
package com.ixtero.android.chatroom.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.sdk.util.Entry;

import java.util.ArrayList;

@ResponseMapping(sid = 13, cids = "22" )
public class RoomFetchQueueRes extends Response {
	
	/**
	 * Holds every pair from every group in one list, so the group a pair came from is not kept.
	 */
	private ArrayList<Entry<String, String>> propertyLst;

	public final ArrayList<Entry<String, String>> getPropertyLst() {
		return propertyLst;
	}

	@Override
	public final RecvPacket unmarshel(RecvPacket recvPacket) {
		int count = recvPacket.getLength();
		// For example, an outer count of 2 with inner counts 1 and 2 yields three entries in wire
		// order. An outer count of 0 yields an empty list.
		propertyLst = new ArrayList<Entry<String, String>>();
		
		for (int i = 0; i < count; i++) {
			// each outer element carries its own count of key/value pairs
			int pairCount = recvPacket.getLength();
			for (int j = 0; j < pairCount; j++) {
				// Java evaluates arguments left to right, so the first string read becomes the key
				// and the second becomes the value.
				propertyLst.add(new Entry<String,String>(recvPacket.getUtf8("utf-8"), recvPacket.getUtf8("utf-8")));
			}
		}
		return null;
	}
}
