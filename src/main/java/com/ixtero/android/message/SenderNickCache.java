/*
 * Keeps the latest nickname per account in a process-wide map, with lookups and updates open to
 * any thread.
 */
package com.ixtero.android.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Nicknames of message senders by account, kept in memory.
 */
public final class SenderNickCache {

    private static final SenderNickCache INSTANCE = new SenderNickCache();

    /**
     * ConcurrentHashMap rejects null keys and values, which is why both methods check for null
     * first.
     */
    private final Map<String, String> nicks = new ConcurrentHashMap<String, String>();

    private SenderNickCache() {
    }

    public static SenderNickCache get() {
        return INSTANCE;
    }

    /**
     * The kept nick, or null.
     */
    public String getNick(String account) {
        return account == null ? null : nicks.get(account);
    }

    /**
     * Keeps the nick; a null or empty nick is ignored.
     */
    public void saveNick(String account, String nick) {
        if (account != null && nick != null && nick.length() > 0) {
            nicks.put(account, nick);
        }
    }

    /**
     * Same as saveNick.
     */
    public void saveNickCache(String account, String nick) {
        saveNick(account, nick);
    }
}
