/*
 * Decodes a reply body that holds one string list, read through PropertyMapCodec, and keeps it so
 * callers can fetch it after unmarshel has run.
 */
package com.ixtero.android.biz.response.contact;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.List;

@ResponseMapping(cids = {"8"}, sid = 2)
public class ContactListResponse extends Response {

    private List<String> contacts;

    public final List<String> getContacts() {
        return contacts;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // Overwrites the field on each decode; getContacts returns null until this has run.
        contacts = PropertyMapCodec.readStringList(packet);
        return null;
    }
}
