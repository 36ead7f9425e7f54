/*
 * Fixed six-byte header that goes before every link packet body. encodeTo and decodeFrom walk the
 * same four fields in the same order, so what one side writes the other reads back field for
 * field.
 */
package com.ixtero.android.link.protocol;

import com.ixtero.android.net.protocol.pack.Packable;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * Head of every link packet: service id, command id, serial (a reply carries the serial of its
 * request; 0 for a push) and result code (200 = success). On the wire: byte, byte, short, short.
 */
public class PacketHead implements Packable {

    private byte sid;
    private byte cid;
    private short ser;
    /**
     * Starts as the success code, so a head made with the no-arg constructor reads as success
     * until decodeFrom overwrites it.
     */
    private short resCode = 200;

    public PacketHead() {
    }

    public PacketHead(byte sid, byte cid, short ser, short resCode) {
        this.sid = sid;
        this.cid = cid;
        this.ser = ser;
        this.resCode = resCode;
    }

    public byte getSid() {
        return sid;
    }

    public byte getCid() {
        return cid;
    }

    public short getSer() {
        return ser;
    }

    /**
     * The serial is the only field that can change after construction; sid, cid and resCode come
     * from the constructor or from decodeFrom.
     */
    public void setSer(short ser) {
        this.ser = ser;
    }

    public short getResCode() {
        return resCode;
    }

    /**
     * Writes 1 + 1 + 2 + 2 = 6 bytes; decodeFrom must read them back in exactly this order and
     * width.
     */
    @Override
    public void encodeTo(SendPacket packet) {
        packet.putByte(sid);
        packet.putByte(cid);
        packet.putShort(ser);
        packet.putShort(resCode);
    }

    @Override
    public void decodeFrom(RecvPacket packet) {
        sid = packet.getByte();
        cid = packet.getByte();
        ser = packet.getShort();
        resCode = packet.getShort();
    }

    @Override
    public String toString() {
        return "sid=" + sid + " cid=" + cid + " ser=" + ser + " code=" + resCode;
    }
}
