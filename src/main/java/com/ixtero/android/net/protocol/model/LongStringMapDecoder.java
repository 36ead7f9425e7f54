/*
 * Holds a long-to-string map that writes itself to and reads itself from a link packet. The
 * strings use the short form with an unsigned-short length (put and getUtf8), not the int-length
 * form used by FieldUpdateModel.
 */
package com.ixtero.android.net.protocol.model;

import com.ixtero.android.net.protocol.pack.Packable;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Long to string map; on the wire a count, then (long, string) pairs.
 */
public class LongStringMapDecoder implements Packable {

    /**
     * A LinkedHashMap keeps the decoded pairs in wire order. A repeated key keeps its first
     * position but takes the later value.
     */
    public Map<Long, String> values = new LinkedHashMap<>();

    @Override
    public void encodeTo(SendPacket packet) {
        packet.putLength(values.size());
        for (Map.Entry<Long, String> e : values.entrySet()) {
            packet.putLong(e.getKey());
            // A null value is written as an empty string, so it reads back as "" and not as null.
            packet.put(e.getValue());
        }
    }

    @Override
    public void decodeFrom(RecvPacket packet) {
        // Adds to the existing entries without clearing them. The long is read before its string,
        // matching the order in encodeTo.
        int n = packet.getLength();
        for (int i = 0; i < n; i++) {
            values.put(packet.getLong(), packet.getUtf8("utf-8"));
        }
    }
}
