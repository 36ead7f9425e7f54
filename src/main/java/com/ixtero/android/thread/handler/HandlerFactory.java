/*
 * Hands out Handlers, each bound to the looper of a HandlerThread, kept per name in a map guarded
 * by the instance lock. The first createHandler for a name starts its thread; later calls return
 * the same handler, and no thread is ever stopped or removed.
 */
package com.ixtero.android.thread.handler;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Handlers on named background threads; one thread per name.
 */
public final class HandlerFactory {

    private static final HandlerFactory INSTANCE = new HandlerFactory();

    private final Map<String, Handler> handlers = new HashMap<>();

    private HandlerFactory() {
    }

    public static HandlerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A handler on the thread of that name, started on first use.
     */
    public synchronized Handler createHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            // getLooper waits until the started thread has prepared its looper, which is why start
            // must come first.
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
