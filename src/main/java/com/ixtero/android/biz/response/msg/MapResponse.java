/*
 * Decodes a reply under cid "15" and sid 4 made of three parts in fixed order: a string-to-long
 * map, a long-to-string map and a UTF-8 string. The second map is copied into a TreeMap so that
 * its keys iterate from largest to smallest.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.LongStringMapDecoder;
import com.ixtero.android.net.protocol.model.StringLongMap;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

@ResponseMapping(cids = {"15"}, sid = 4)
public class MapResponse extends Response {
    // Holds the decoder's own map object rather than a copy made here.
    private Map<String, Long> longValues;
    // keys kept in descending order
    private Map<Long, String> sortedValues = new TreeMap(new Comparator<Long>() {
        @Override
        public int compare(Long o1, Long o2) {
            // Swapping the arguments reverses natural order, so keys 5 and 9 iterate as 9 then 5.
            return Long.compare(o2.longValue(), o1.longValue());
        }
    });
    private String text;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        StringLongMap longMap = new StringLongMap();
        // The string-to-long map must be decoded first, because each decoder reads from the
        // packet's current position.
        packet.decodeTo(longMap);
        this.longValues = longMap.map;
        LongStringMapDecoder stringMap = new LongStringMapDecoder();
        packet.decodeTo(stringMap);
        // Clearing first keeps entries from an earlier call from mixing with the new ones on a
        // reused instance.
        this.sortedValues.clear();
        this.sortedValues.putAll(stringMap.values);
        // The trailing string is read last, after both maps.
        this.text = packet.getUtf8("utf-8");
        return null;
    }

    public final Map<Long, String> getSortedValues() {
        return this.sortedValues;
    }

    public final Map<String, Long> getLongValues() {
        return this.longValues;
    }

    public final String getText() {
        return this.text;
    }
}
