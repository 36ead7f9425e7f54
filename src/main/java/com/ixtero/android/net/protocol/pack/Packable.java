/*
 * Types that write themselves into a SendPacket and read themselves back from a RecvPacket. Both
 * methods must handle the fields in the same order.
 */
package com.ixtero.android.net.protocol.pack;

import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * A value with its own wire form: the property map, the string/long maps and the packet head.
 */
public interface Packable {
    void encodeTo(SendPacket packet);

    void decodeFrom(RecvPacket packet);
}
