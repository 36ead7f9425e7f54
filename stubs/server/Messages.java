// Part of the server replacement (stubs/server): the messages the server has routed.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message part of the state, owned by {@link State}: every message by uuid and in the history
 * of its conversation, and the messages waiting for accounts that had no link online. Server ids
 * count up from 1; server times never go back nor repeat. Every method is synchronized and hands
 * out copies.
 */
public final class Messages {

    private final Map<String, Message> byUuid = new HashMap<>();
    /** Conversation key ({@link Message#sessionKey()}) → its messages, oldest first. */
    private final Map<String, List<Message>> history = new LinkedHashMap<>();
    /** Account → messages that arrived while it had no link online, oldest first. */
    private final Map<String, List<Message>> offline = new HashMap<>();
    private long nextId = 1;
    private long lastTime;

    Messages() {
    }

    /** A time (ms) after every time handed out before. */
    public synchronized long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /** Keeps a new message: gives it its server id and time; answers the stored copy. */
    public synchronized Message add(Message m) {
        Message stored = m.copy();
        stored.serverId = nextId++;
        stored.time = now();
        byUuid.put(stored.uuid, stored);
        history.computeIfAbsent(stored.sessionKey(), k -> new ArrayList<>()).add(stored);
        return stored.copy();
    }

    /** The message with the uuid, revoked ones included; null when there is none. */
    public synchronized Message byUuid(String uuid) {
        Message m = uuid == null ? null : byUuid.get(uuid);
        return m == null ? null : m.copy();
    }

    /** The conversation's messages not revoked, oldest first. */
    public synchronized List<Message> history(String sessionKey) {
        List<Message> list = new ArrayList<>();
        for (Message m : history.getOrDefault(sessionKey, List.of())) {
            if (!m.revoked) {
                list.add(m.copy());
            }
        }
        return list;
    }

    /**
     * Marks the message revoked and drops it from the waiting lists, so an account offline when it
     * was sent never gets it. False when there is no such message or it was revoked already.
     */
    public synchronized boolean revoke(String uuid) {
        Message m = uuid == null ? null : byUuid.get(uuid);
        if (m == null || m.revoked) {
            return false;
        }
        m.revoked = true;
        for (List<Message> waiting : offline.values()) {
            waiting.removeIf(w -> w.uuid.equals(uuid));
        }
        return true;
    }

    /** Keeps the message for the account until it next logs in. */
    synchronized void queue(String account, Message m) {
        offline.computeIfAbsent(account, k -> new ArrayList<>()).add(m.copy());
    }

    /** The messages kept for the account, oldest first; they are dropped. */
    public synchronized List<Message> takeOffline(String account) {
        List<Message> list = offline.remove(account);
        return list == null ? new ArrayList<>() : list;
    }
}
