/*
 * A single shared registry of ClearListener objects. Message list panels add themselves when they
 * are created and remove themselves on destroy, and notifyCleared passes a session id to each
 * listener in the order it registered. A listener added twice is called twice.
 */
package com.teldadex.sdk.uikit.session.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录被清空后通知打开着的消息列表
 */
public class ChatHistoryClearHelper {

    public interface ClearListener {
        void onCleared(String sessionId);
    }

    private static final ChatHistoryClearHelper INSTANCE = new ChatHistoryClearHelper();

    private final List<ClearListener> listeners = new ArrayList<>();

    public static ChatHistoryClearHelper getInstance() {
        return INSTANCE;
    }

    public void addListener(ClearListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ClearListener listener) {
        listeners.remove(listener);
    }

    /**
     * 会话的聊天记录已从本地删除
     */
    public void notifyCleared(String sessionId) {
        // Iterates over a copy, so a listener may add or remove listeners inside onCleared without
        // breaking the loop.
        for (ClearListener listener : new ArrayList<>(listeners)) {
            listener.onCleared(sessionId);
        }
    }
}
