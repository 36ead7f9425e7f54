/*
 * Singleton that keeps a set of room ids; isRoomLogining answers whether a given id is in it.
 */
package com.ixtero.android.chatroom;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the chat rooms this client deals with: the rooms whose login is under way.
 */
public final class ChatRoomCache {

    private static final ChatRoomCache INSTANCE = new ChatRoomCache();

    /**
     * Backed by a ConcurrentHashMap, so several threads can check membership without locking.
     */
    private final Set<String> logining = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private ChatRoomCache() {
    }

    public static ChatRoomCache get() {
        return INSTANCE;
    }

    public boolean isRoomLogining(String roomId) {
        // A null id is answered false here, because ConcurrentHashMap throws on a null key.
        return roomId != null && logining.contains(roomId);
    }
}
