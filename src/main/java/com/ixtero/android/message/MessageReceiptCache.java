/*
 * Singleton holding per-session read-up-to times from P2P receipts, kept in an in-memory map
 * backed by ConfigStore. readTime loads a session's time lazily on first use. onReceipt only ever
 * moves a time forward, and getMsgReadNum compares a message's time against it. Team counts come
 * from the member count alone.
 */
package com.ixtero.android.message;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.config.ConfigStore;
import com.ixtero.android.team.TeamInfo;
import com.ixtero.android.team.TeamCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Read state of sent messages from the read receipts received. A P2P receipt says the peer has
 * read every message up to its time; the latest one per session is kept in the account's config
 * table. No receipts come for team messages, so none of them counts as read.
 */
public final class MessageReceiptCache {

    private static final MessageReceiptCache INSTANCE = new MessageReceiptCache();

    /**
     * The ConfigStore key is this prefix plus the session id; the in-memory key adds the current
     * account instead.
     */
    private static final String KEY_PREFIX = "receipt/";

    /** Keyed account + "/" + session id: the time read up to. */
    private final Map<String, Long> readTimes = new ConcurrentHashMap<>();

    private MessageReceiptCache() {
    }

    public static MessageReceiptCache get() {
        return INSTANCE;
    }

    /**
     * Keeps the receipt of a P2P session: the peer has read up to time.
     */
    public void onReceipt(String sessionId, long time) {
        // Older or equal receipts are ignored, so a late receipt cannot move read state back.
        // Example: with 500 kept, 480 is ignored, while 620 is kept and written to ConfigStore.
        if (time <= readTime(sessionId)) {
            return;
        }
        readTimes.put(key(sessionId), time);
        ConfigStore.put(KEY_PREFIX + sessionId, String.valueOf(time));
    }

    /**
     * How many have read a message of the P2P session sent at time: 1 when the peer has, else 0.
     */
    public int getMsgReadNum(String sessionId, long time) {
        // The time > 0 check stops a message without a time from counting as read when the read
        // time is 0.
        return time > 0 && time <= readTime(sessionId) ? 1 : 0;
    }

    /**
     * How many members of the team have not read a message sent there at time: every member
     * but the sender; 0 for a team not known here.
     */
    public int getMsgUnReadNum(String sessionId, long time) {
        TeamInfo team = TeamCache.getTeam(sessionId);
        if (team == null) {
            return 0;
        }
        // max keeps a team that reports zero members from giving -1.
        return Math.max(0, team.getMemberCount() - 1);
    }

    private long readTime(String sessionId) {
        String key = key(sessionId);
        Long time = readTimes.get(key);
        if (time != null) {
            return time;
        }
        // On a miss in memory the stored value is read; when no row exists, 0 is returned without
        // caching, so the store is asked again next time.
        ConfigStore stored = ConfigStore.get(KEY_PREFIX + sessionId);
        if (stored == null) {
            return 0;
        }
        try {
            time = Long.parseLong(stored.getValue());
        } catch (NumberFormatException e) {
            // A stored value that is not a number counts as never read, and that 0 is cached.
            time = 0L;
        }
        readTimes.put(key, time);
        return time;
    }

    private static String key(String sessionId) {
        return SDKGlobal.currAccount() + "/" + sessionId;
    }
}
