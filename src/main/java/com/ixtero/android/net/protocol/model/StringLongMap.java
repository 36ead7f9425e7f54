/*
 * Holds a string-to-long map with its own wire form. The key string uses the unsigned-short length
 * form, so a key longer than 65535 UTF-8 bytes makes encodeTo throw.
 */
package com.ixtero.android.net.protocol.model;

import com.ixtero.android.net.protocol.pack.Packable;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String to long map; on the wire a count, then (string, long) pairs.
 */
public class StringLongMap implements Packable {

    /**
     * Keeps insertion order, so pairs are encoded in the order they were put and decoded in the
     * order they arrive.
     */
    public Map<String, Long> map = new LinkedHashMap<>();

    @Override
    public void encodeTo(SendPacket packet) {
        packet.putLength(map.size());
        for (Map.Entry<String, Long> e : map.entrySet()) {
            // A null key goes out as an empty string. A null value cannot be written, because
            // unboxing it for putLong throws NullPointerException.
            packet.put(e.getKey());
            packet.putLong(e.getValue());
        }
    }

    @Override
    public void decodeFrom(RecvPacket packet) {
        // Fills the existing map without clearing it, reading the key string before its long.
        int n = packet.getLength();
        for (int i = 0; i < n; i++) {
            map.put(packet.getUtf8("utf-8"), packet.getLong());
        }
    }
}
