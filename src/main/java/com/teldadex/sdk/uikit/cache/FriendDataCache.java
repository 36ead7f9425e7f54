/*
 * Holds the current account's friend accounts and tells registered listeners which accounts were
 * added or removed. buildCache fills the list from FriendService. Once registerObservers has
 * registered friendObserver, every FRIEND_CHANGED event makes it reread the full list, compare it
 * with the cached one and swap it in before notifying listeners.
 */
package com.teldadex.sdk.uikit.cache;

import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 好友帐号缓存
 */
public class FriendDataCache {

    private static FriendDataCache instance;

    /**
     * Copy-on-write lists let listeners and readers iterate while the observer replaces the
     * contents.
     */
    private List<String> friendAccounts = new CopyOnWriteArrayList<>();
    private List<FriendDataListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The black-list callbacks are part of the listener's shape; the SDK reports no black-list
     * change, so they are not called.
     */
    public interface FriendDataListener {
        void onAddedOrUpdatedFriends(List<String> accounts);

        void onDeletedFriends(List<String> accounts);

        void onAddUserToBlackList(List<String> accounts);

        void onRemoveUserFromBlackList(List<String> accounts);
    }

    public static synchronized FriendDataCache getInstance() {
        if (instance == null) {
            instance = new FriendDataCache();
        }
        return instance;
    }

    /**
     * The list is cleared first so that a rebuild after another login does not keep the previous
     * account's friends.
     */
    void buildCache() {
        friendAccounts.clear();
        friendAccounts.addAll(UcSTARSDKClient.getService(FriendService.class).getFriendAccounts());
    }

    void clearCache() {
        friendAccounts.clear();
    }

    public int getFriendCount() {
        return friendAccounts.size();
    }

    /**
     * Duplicate listeners are ignored.
     */
    public void registerFriendDataChangedObserver(FriendDataListener listener, boolean register) {
        // Removing an unknown listener does nothing. Adding compares by equals, so a listener
        // registered twice is notified only once.
        if (!register) {
            listeners.remove(listener);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void observeFriendData(FriendDataListener listener, boolean register) {
        registerFriendDataChangedObserver(listener, register);
    }

    // / 好友关系变更 @{
    // The SDK's friend model carries no account, so each change rereads the friend accounts and
    // reports the difference. A change that keeps the same friends (an alias, say) is reported as
    // an update of all of them.
    private Observer<Object> friendObserver = new Observer<Object>() {
        @Override
        public void onEvent(Object notify) {
            List<String> current = UcSTARSDKClient.getService(FriendService.class).getFriendAccounts();
            // Example: cached [a,b] and current [b,c] give added [c] and deleted [a]. Cached and
            // current both [a,b] give added [a,b] and deleted empty.
            List<String> added = new ArrayList<>(current);
            added.removeAll(friendAccounts);
            List<String> deleted = new ArrayList<>(friendAccounts);
            deleted.removeAll(current);
            if (added.isEmpty() && deleted.isEmpty()) {
                added.addAll(current);
            }
            // The cache is replaced before any listener runs, so getFriendCount inside a callback
            // already sees the new count.
            friendAccounts.clear();
            friendAccounts.addAll(current);
            // Every listener receives the same added and deleted list instances, so a listener
            // that changes one alters what later listeners get.
            for (FriendDataListener listener : listeners) {
                if (!added.isEmpty()) {
                    listener.onAddedOrUpdatedFriends(added);
                }
                if (!deleted.isEmpty()) {
                    listener.onDeletedFriends(deleted);
                }
            }
        }
    };

    /**
     * The SDK sends friend changes under EventDispatcher.FRIEND_CHANGED; it has no observer
     * interface for them.
     */
    void registerObservers(boolean register) {
        EventDispatcher.register(EventDispatcher.FRIEND_CHANGED, friendObserver, register);
    }
}
