/*
 * Keeps a static list of listeners, filled and emptied by registerObserver and walked by
 * notifyUserInfoChanged, which hands the same accounts list to each listener in registration
 * order.
 */
package com.teldadex.sdk.uikit.userinfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of user info changes. UcUserInfoCache reports each change the SDK delivers to it.
 */
public class UserInfoObservers {
    /**
     * Copy-on-write lets a listener register or unregister during a notification, because the loop
     * keeps walking the snapshot it started with.
     */
    private static final List<UserInfoChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface UserInfoChangeListener {
        void onUserInfoChanged(List<String> accounts);
    }

    /**
     * Duplicate listeners are ignored.
     */
    public static void registerObserver(UserInfoChangeListener listener, boolean register) {
        if (!register) {
            listeners.remove(listener);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void notifyUserInfoChanged(List<String> accounts) {
        for (UserInfoChangeListener listener : listeners) {
            listener.onUserInfoChanged(accounts);
        }
    }
}
