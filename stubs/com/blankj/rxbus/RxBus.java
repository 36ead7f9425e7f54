// Stands in for RxBus (com.blankj.rxbus): tagged events delivered on the main thread.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event posted with a tag reaches every callback subscribed with that tag whose type parameter
 * accepts the event.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        subscriptions.add(new Subscription(subscriber, tag, callback));
    }

    /**
     * Removes every callback the subscriber registered.
     */
    public void unregister(Object subscriber) {
        subscriptions.removeIf(s -> s.subscriber == subscriber);
    }

    public void post(Object event, String tag) {
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.type.isInstance(event)) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    s.deliver(event);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> s.deliver(event));
                }
            }
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback<Object> callback;
        final Class<?> type;

        @SuppressWarnings("unchecked")
        Subscription(Object subscriber, String tag, Callback<?> callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = (Callback<Object>) callback;
            this.type = eventType(callback);
        }

        void deliver(Object event) {
            callback.onEvent(event);
        }

        /**
         * The class named by the callback's type parameter; Object when it can't be read.
         */
        private static Class<?> eventType(Callback<?> callback) {
            Type superType = callback.getClass().getGenericSuperclass();
            Type type = superType instanceof ParameterizedType
                    ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            return type instanceof Class ? (Class<?>) type : Object.class;
        }
    }
}
