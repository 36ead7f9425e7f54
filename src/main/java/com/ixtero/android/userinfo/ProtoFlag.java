/*
 * Wraps integer field 1 of a FieldUpdateModel and reports it as set only when that value is
 * exactly 1.
 */
package com.ixtero.android.userinfo;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;

public final class ProtoFlag {
	private int value;

	private ProtoFlag(int value) {
		this.value = value;
	}

	public final static ProtoFlag fromProto(FieldUpdateModel fum) {
		return new ProtoFlag(fum.getInteger(1));
	}

	public final boolean isSet() {
		return value == 1;
	}
	
}
