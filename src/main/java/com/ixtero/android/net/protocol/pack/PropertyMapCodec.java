/*
 * Static helpers that decode property maps and count-prefixed lists from a RecvPacket, and write
 * lists to a SendPacket. Every list form is an int count followed by that many items, with no type
 * markers. Reader and writer must therefore agree on the item type at each position.
 */
package com.ixtero.android.net.protocol.pack;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes property maps and lists. A list is a count followed by its items.
 */
public final class PropertyMapCodec {

    private PropertyMapCodec() {
    }

    /**
     * Starts from a new, empty model each time, so no entries from an earlier decode are carried
     * over.
     */
    public static FieldUpdateModel decode(RecvPacket packet) {
        FieldUpdateModel model = new FieldUpdateModel();
        model.decodeFrom(packet);
        return model;
    }

    /**
     * unpack, readModel, readProperties, readProps and unmarshalProperties are all the same call
     * to decode.
     */
    public static FieldUpdateModel unpack(RecvPacket packet) {
        return decode(packet);
    }

    public static FieldUpdateModel readModel(RecvPacket packet) {
        return decode(packet);
    }

    public static FieldUpdateModel readProperties(RecvPacket packet) {
        return decode(packet);
    }

    public static FieldUpdateModel readProps(RecvPacket packet) {
        return decode(packet);
    }

    public static FieldUpdateModel unmarshalProperties(RecvPacket packet) {
        return decode(packet);
    }

    public static List<String> readStringList(RecvPacket packet) {
        // A negative count makes the ArrayList constructor throw IllegalArgumentException. A count
        // larger than the data left ends in a buffer underflow partway through the loop.
        int n = packet.getLength();
        List<String> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Each item is a string with an unsigned-short length, the same form
            // SendPacket.put(String) writes.
            list.add(packet.getUtf8("utf-8"));
        }
        return list;
    }

    public static List<String> unmarshalStringList(RecvPacket packet) {
        return readStringList(packet);
    }

    /**
     * Each item is an int length followed by that many bytes, as written by SendPacket.putBytes.
     */
    public static List<byte[]> readByteArrays(RecvPacket packet) {
        int n = packet.getLength();
        List<byte[]> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(packet.getBytes());
        }
        return list;
    }

    /** Strings as getUtf8 strings, longs as longs. */
    public static void marshalList(SendPacket packet, List<?> list) {
        // A null list is written as count 0, so a reader gets back an empty list and cannot tell
        // null from empty.
        packet.putLength(list == null ? 0 : list.size());
        if (list == null) {
            return;
        }
        for (Object item : list) {
            // Only Long items keep a numeric wire form. An Integer 5 goes out as the string "5",
            // and a null item goes out as the string "null".
            if (item instanceof Long) {
                packet.putLong((Long) item);
            } else {
                packet.put(String.valueOf(item));
            }
        }
    }
}
