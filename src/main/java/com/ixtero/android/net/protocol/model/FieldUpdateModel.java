/*
 * Holds a set of int tags and values for the wire. Every typed put stores the value's string form,
 * and the typed getters parse that string back, so a tag written as a long can be read as an int
 * or a string. encodeTo and decodeFrom both go through the same sorted map, so a model that is
 * written and read back gives the same entries in the same order. keyAt and valueAt give access by
 * position in that order.
 */
package com.ixtero.android.net.protocol.model;

import com.ixtero.android.net.protocol.pack.Packable;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A property map: int tags to values, kept as strings in tag order. Missing or unparsable numbers
 * read as 0, missing strings as null. On the wire: a count, then (int tag, long string) pairs.
 */
public class FieldUpdateModel implements Packable {

    /**
     * A TreeMap keeps the keys in ascending tag order, and both the wire order and the indexes
     * used by keyAt and valueAt follow that order. For example, tags put as 9 then 3 are encoded
     * as 3 then 9.
     */
    public final TreeMap<Integer, String> values = new TreeMap<>();

    /**
     * A null value removes the tag, so the map never gets an entry with a null value through put.
     * Any other object is stored as String.valueOf. For example, putLong(5, 12L) stores "12", and
     * getInt(5) later parses that back to 12.
     */
    public void put(int tag, Object value) {
        if (value == null) {
            values.remove(tag);
        } else {
            values.put(tag, String.valueOf(value));
        }
    }

    public void putString(int tag, String value) {
        put(tag, value);
    }

    public void putInt(int tag, int value) {
        put(tag, value);
    }

    public void putLong(int tag, long value) {
        put(tag, value);
    }

    public void setField(int tag, String value) {
        put(tag, value);
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public boolean contains(int tag) {
        return has(tag);
    }

    public String get(int tag) {
        return values.get(tag);
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public String readString(int tag) {
        return values.get(tag);
    }

    /**
     * A missing tag makes trim throw NullPointerException. Text that is not a number throws
     * NumberFormatException. Both are caught and give 0. Surrounding spaces are allowed, so " 42 "
     * gives 42. A value outside the int range, such as "3000000000", also gives 0, while getLong
     * returns it.
     */
    public int getInt(int tag) {
        try {
            return Integer.parseInt(values.get(tag).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getInteger(int tag) {
        return getInt(tag);
    }

    public int readInt(int tag) {
        return getInt(tag);
    }

    public long getLong(int tag) {
        try {
            return Long.parseLong(values.get(tag).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public long readLong(int tag) {
        return getLong(tag);
    }

    /**
     * The position counts in ascending tag order, not insertion order.
     */
    public int keyAt(int index) {
        return entryAt(index).getKey();
    }

    public String valueAt(int index) {
        return entryAt(index).getValue();
    }

    /**
     * Walks the entry iterator index steps, so each call costs time in proportion to index. An
     * index at or past size() makes the last next() throw NoSuchElementException.
     */
    private Map.Entry<Integer, String> entryAt(int index) {
        Iterator<Map.Entry<Integer, String>> it = values.entrySet().iterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return it.next();
    }

    @Override
    public void encodeTo(SendPacket packet) {
        // Writes the count first, then each pair in ascending tag order. The string is written
        // with an int length, which decodeFrom reads back with getStrLong.
        packet.putLength(values.size());
        for (Map.Entry<Integer, String> e : values.entrySet()) {
            packet.putInt(e.getKey());
            packet.putStrLong(e.getValue());
        }
    }

    @Override
    public void decodeFrom(RecvPacket packet) {
        // Entries are added to whatever the map already holds, because nothing is cleared first. A
        // tag repeated on the wire keeps its last value. A string sent with length -1 arrives as
        // null and removes that tag through put.
        int n = packet.getLength();
        for (int i = 0; i < n; i++) {
            int tag = packet.getInt();
            put(tag, packet.getStrLong());
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
