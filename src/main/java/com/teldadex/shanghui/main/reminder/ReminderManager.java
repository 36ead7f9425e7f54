/*
 * Keeps one ReminderItem per tab id in a sparse array and tells every registered listener whenever
 * a count is set. The three public setters only choose the tab id. update creates the item on
 * first use and passes that same item object to listeners each time.
 */
package com.teldadex.shanghui.main.reminder;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页各 tab 的未读提醒：数字变化时通知注册的监听者。
 */
public class ReminderManager {

    /**
     * Tab of the system messages (verifications), which belong to the contacts.
     */
    public static final int TAB_SYSTEM = 1;

    public static final int TAB_SESSION = 3;

    public static final int TAB_SERVICE = 8;

    public interface ReminderListener {
        void onReminderChanged(ReminderItem item);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final SparseArray<ReminderItem> items = new SparseArray<>();

    private final List<ReminderListener> listeners = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    /**
     * The unread count of the system messages.
     */
    public void updateUnreadCount(int unread) {
        update(TAB_SYSTEM, unread);
    }

    public void setSessionUnread(int unread) {
        update(TAB_SESSION, unread);
    }

    public void setServiceUnread(int unread) {
        update(TAB_SERVICE, unread);
    }

    private void update(int id, int unread) {
        ReminderItem item = items.get(id);
        if (item == null) {
            item = new ReminderItem(id);
            items.put(id, item);
        }
        item.setUnread(unread);
        // Iterating over a copy lets a listener register or unregister during the callback without
        // a ConcurrentModificationException. Listeners are told even when the count has not
        // changed.
        for (ReminderListener listener : new ArrayList<>(listeners)) {
            listener.onReminderChanged(item);
        }
    }

    public void registerReminderListener(ReminderListener listener) {
        // A listener registered twice still gets one call per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterReminderListener(ReminderListener listener) {
        listeners.remove(listener);
    }
}
