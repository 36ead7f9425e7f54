/*
 * Builds an outgoing link packet in memory. Each put appends a big-endian field through a
 * DataOutputStream over a ByteArrayOutputStream. Fields are stored in call order with no framing
 * between them, so they must be put in the order RecvPacket's getters will read them. copyBuffer
 * takes the bytes once writing is done. The private write wrapper turns the IOException that
 * DataOutputStream declares into an unchecked IllegalStateException, so callers need no try
 * blocks.
 */
package com.ixtero.android.net.protocol.packet;

import com.ixtero.android.net.protocol.pack.Packable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a link packet in the form RecvPacket reads.
 */
public class SendPacket {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    /**
     * Every put goes through this stream, so all fields share the one growing byte array.
     */
    private final DataOutputStream out = new DataOutputStream(bytes);

    public void putByte(byte value) {
        write(() -> out.writeByte(value));
    }

    public void putBool(boolean value) {
        // writeBoolean writes 1 or 0, which RecvPacket.boolValue reads as nonzero or zero.
        write(() -> out.writeBoolean(value));
    }

    public void putShort(short value) {
        write(() -> out.writeShort(value));
    }

    public void putInt(int value) {
        write(() -> out.writeInt(value));
    }

    public void putLong(long value) {
        write(() -> out.writeLong(value));
    }

    public void putLength(int count) {
        // A count is a plain four-byte int on the wire, the same as getLength reads.
        putInt(count);
    }

    /** A string with an unsigned-short byte length, read back by RecvPacket.getUtf8. */
    public void put(String value) {
        // A null string is sent as an empty one, so the reader gets "" and the null is lost. Use
        // putStrLong to keep a null.
        byte[] b = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        // The limit counts UTF-8 bytes, not characters. For example, 30000 characters of three
        // bytes each come to 90000 bytes and are refused. The check runs before anything is
        // written, so an over-long string adds no partial bytes.
        if (b.length > 0xffff) {
            throw new IllegalArgumentException("string too long: " + b.length);
        }
        write(() -> {
            out.writeShort(b.length);
            out.write(b);
        });
    }

    /** A string with an int byte length (-1 for null), read back by RecvPacket.getStrLong. */
    public void putStrLong(String value) {
        if (value == null) {
            // -1 marks null, since no real byte length is negative.
            putInt(-1);
            return;
        }
        putBytes(value.getBytes(StandardCharsets.UTF_8));
    }

    public void putBytes(byte[] value) {
        write(() -> {
            // A null array makes the length read throw NullPointerException.
            out.writeInt(value.length);
            out.write(value);
        });
    }

    /** Raw bytes, no length. */
    public void put(byte[] raw) {
        // Nothing records the length here, so the reader must know how many bytes to take.
        write(() -> out.write(raw));
    }

    public void put(Packable value) {
        // Lets a Packable write its fields at the current end of this packet.
        value.encodeTo(this);
    }

    public byte[] copyBuffer() {
        // Returns a copy of everything written so far. Writing can continue after the call.
        return bytes.toByteArray();
    }

    private interface Write {
        void run() throws IOException;
    }

    private static void write(Write w) {
        try {
            w.run();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
