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
        // Six string-to-long maps arrive in a fixed order: online, offline, daily, weekly,
        // monthly, total. Reordering the reads would hand each map to the wrong getter.
        StringLongMap temp1 = new StringLongMap();
        packet.decodeTo(temp1);
        onlineCounts = temp1.map;
        // A new holder is created before each decode, so no two fields share one holder object.
        temp1 = new StringLongMap();
        packet.decodeTo(temp1);
        offlineCounts = temp1.map;
        temp1 = new StringLongMap();
        packet.decodeTo(temp1);
        dailyCounts = temp1.map;
        temp1 = new StringLongMap();
        packet.decodeTo(temp1);
        weeklyCounts = temp1.map;
        temp1 = new StringLongMap();
        packet.decodeTo(temp1);
        monthlyCounts = temp1.map;
        temp1 = new StringLongMap();
        packet.decodeTo(temp1);
        totalCounts = temp1.map;
        // The last-update long comes after all six maps and must be read last.
        lastUpdate = packet.getLong();
        return null;
    }
}
