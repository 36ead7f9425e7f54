/*
 * Checks that the binary packet classes read back exactly what they wrote. A property map, a
 * string list and a trailing string go into one SendPacket and are read from a RecvPacket in the
 * same order, so each reader must consume exactly the bytes its writer produced. The second test
 * puts a long and then a whole inner packet, head included, into an outer packet.
 * EmbeddedPacketResponse must read the long and return a RecvPacket that starts at the inner head.
 */
package com.ixtero.android.net.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.response.misc.EmbeddedPacketResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    @Test
    public void propertyMapsAndListsRoundTrip() {
        FieldUpdateModel props = new FieldUpdateModel();
        props.put(3, "张伟");
        props.putLong(109, 1700000000123L);
        props.putInt(7, -5);
        // A null value under tag 9 is not kept: the size assert below counts only three entries.
        props.put(9, null);

        SendPacket out = new SendPacket();
        out.put(props);
        PropertyMapCodec.marshalList(out, Arrays.asList("a", "北京"));
        out.put("tail");
        RecvPacket in = new RecvPacket(out.copyBuffer());

        FieldUpdateModel back = PropertyMapCodec.readProps(in);
        assertEquals("张伟", back.getString(3));
        assertEquals(1700000000123L, back.getLong(109));
        assertEquals(-5, back.getInteger(7));
        // The three entries are tags 3, 109 and 7; tag 9 was dropped.
        assertEquals(3, back.values.size());
        // Index 1 holding 7 shows that entries are ordered by tag (3, 7, 109), not by insertion
        // (3, 109, 7).
        assertEquals(7, back.keyAt(1));
        // missing tags read as null or 0
        assertNull(back.getString(9));
        assertEquals(0, back.getInt(9));
        // Tag 3 holds a string, so asking for it as a long also yields 0.
        assertEquals(0, back.getLong(3));
        assertEquals(Arrays.asList("a", "北京"), PropertyMapCodec.readStringList(in));
        assertEquals("tail", in.getUtf8("utf-8"));
        // Zero bytes left proves the three readers together consumed the whole buffer.
        assertEquals(0, in.length());
    }

    @Test
    public void embeddedPacketIsUnwrappedWithItsOwnHead() {
        SendPacket inner = new SendPacket();
        // The inner head is written before its body so that decodeFrom on the unwrapped packet
        // meets it first.
        inner.put(new PacketHead((byte) 6, (byte) 5, (short) 77, (short) 200));
        inner.put("hello");
        SendPacket outer = new SendPacket();
        outer.putLong(99L);
        outer.put(inner.copyBuffer());

        EmbeddedPacketResponse res = new EmbeddedPacketResponse();
        res.setHead(new PacketHead((byte) 4, (byte) 2, (short) 0, (short) 200));
        // The outer head carries cid 2; the assert on getSer below depends on that cid.
        RecvPacket unwrapped = res.unmarshel(new RecvPacket(outer.copyBuffer()));

        assertEquals(99L, res.getSessionId());
        PacketHead head = new PacketHead();
        head.decodeFrom(unwrapped);
        assertEquals(6, head.getSid());
        assertEquals(5, head.getCid());
        // outer cid 2 sets the embedded serial to 0
        assertEquals(0, head.getSer());
        assertEquals("hello", unwrapped.getUtf8("utf-8"));
    }
}
