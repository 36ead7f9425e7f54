/*
 * Decodes six string-to-long maps in a fixed sequence, followed by one long, and keeps each map in
 * its own field. Each map is filled by handing a fresh StringLongMap holder to packet.decodeTo and
 * then taking that holder's map field. Which field a map lands in depends only on its position in
 * the sequence, so the assignments must follow the packet layout exactly.
 */
package com.ixtero.android.biz.response.profile;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.StringLongMap;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.Map;

@ResponseMapping(cids = {"14"}, sid = 4)
public class MapStatsResponse extends Response {

    private Map<String, Long> onlineCounts;

    private Map<String, Long> offlineCounts;

    private Map<String, Long> dailyCounts;

    private Map<String, Long> weeklyCounts;

    private Map<String, Long> monthlyCounts;

    private Map<String, Long> totalCounts;

    private long lastUpdate;

    public final Map<String, Long> getDailyCounts() {
        return dailyCounts;
    }

    public final Map<String, Long> getMonthlyCounts() {
        return monthlyCounts;
    }

    public final Map<String, Long> getOnlineCounts() {
        return onlineCounts;
    }

    public final Map<String, Long> getTotalCounts() {
        return totalCounts;
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    public final Map<String, Long> getWeeklyCounts() {
        return weeklyCounts;
    }

    public final Map<String, Long> getOfflineCounts() {
        return offlineCounts;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // A new holder is made before each decode, so every field takes the map from its own
        // holder rather than from a shared one.
        StringLongMap holder = new StringLongMap();
        packet.decodeTo(holder);
        onlineCounts = holder.map;
        holder = new StringLongMap();
        packet.decodeTo(holder);
        offlineCounts = holder.map;
        holder = new StringLongMap();
        packet.decodeTo(holder);
        dailyCounts = holder.map;
        holder = new StringLongMap();
        packet.decodeTo(holder);
        weeklyCounts = holder.map;
        holder = new StringLongMap();
        packet.decodeTo(holder);
        monthlyCounts = holder.map;
        holder = new StringLongMap();
        packet.decodeTo(holder);
        totalCounts = holder.map;
        // The trailing long comes after all six maps; reading it any earlier would consume bytes
        // that belong to the first map.
        lastUpdate = packet.getLong();
        return null;
    }
}
