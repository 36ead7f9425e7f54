/*
 * Reads the big-endian fields of a received link packet in sequence from one ByteBuffer. Each
 * getter advances the shared position, so callers must read fields in exactly the order the sender
 * wrote them. Reading past the end throws BufferUnderflowException. A Packable can pull itself out
 * of the packet through decodeTo.
 */
package com.ixtero.android.net.protocol.pack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a link packet. The wire form, big-endian: byte, bool (one byte), short, int, long; a count
 * (getLength) is an int; getUtf8 reads a string of an unsigned-short byte length, getStrLong one of
 * an int byte length; a byte array has an int length.
 */
public class RecvPacket {

    /**
     * Wraps the caller's array without copying it, so any change to that array shows through.
     * ByteBuffer's default byte order is big-endian, which matches DataOutputStream in SendPacket.
     */
    private final ByteBuffer buffer;

    public RecvPacket(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }

    public byte getByte() {
        return buffer.get();
    }

    public boolean boolValue() {
        // Any nonzero byte counts as true, not only 1.
        return buffer.get() != 0;
    }

    public short getShort() {
        return buffer.getShort();
    }

    public int getInt() {
        return buffer.getInt();
    }

    public long getLong() {
        return buffer.getLong();
    }

    /** A count of the items that follow. */
    public int getLength() {
        return buffer.getInt();
    }

    public String getUtf8(String charset) {
        // Masking makes the length unsigned. For example, a length written as 40000 reads back as
        // the short -25536, and & 0xffff turns it back into 40000.
        byte[] bytes = new byte[buffer.getShort() & 0xffff];
        buffer.get(bytes);
        // An unknown charset name makes Charset.forName throw before any text is built. The bytes
        // have already been consumed by then.
        return new String(bytes, Charset.forName(charset));
    }

    public String getStrLong() {
        int n = buffer.getInt();
        // A negative length stands for null, matching the -1 that SendPacket.putStrLong writes for
        // a null string. No further bytes are read in that case.
        if (n < 0) {
            return null;
        }
        byte[] bytes = new byte[n];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] getBytes() {
        // A negative length makes the array allocation throw NegativeArraySizeException.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }

    public void decodeTo(Packable value) {
        value.decodeFrom(this);
    }

    /** Bytes not read yet. */
    public int length() {
        return buffer.remaining();
    }

    /** The bytes not read yet. */
    public byte[] copy() {
        // Copies from the current position to the limit without moving the position. Because the
        // buffer wraps the whole array from offset 0, the position indexes the array directly.
        return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
    }
}
