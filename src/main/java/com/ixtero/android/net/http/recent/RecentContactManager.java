/*
 * Holds, process-wide, the last list of recent contacts the server sent. Saving swaps in an
 * unmodifiable copy, so readers always see one whole list.
 */
package com.ixtero.android.net.http.recent;

import com.ixtero.android.net.http.recent.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recent contacts the server last sent, kept in memory.
 */
public final class RecentContactManager {

    private static final RecentContactManager INSTANCE = new RecentContactManager();

    /**
     * Volatile so a reader on any thread sees the newest list; it starts empty, never null.
     */
    private volatile List<RecentContact> recentContacts = Collections.emptyList();

    private RecentContactManager() {
    }

    public static RecentContactManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the kept list.
     */
    public void saveRecentContacts(ArrayList<RecentContact> contacts) {
        // Copies the given list, so later changes by the caller don't show; null clears the kept
        // list.
        recentContacts = contacts == null ? Collections.<RecentContact>emptyList()
                : Collections.unmodifiableList(new ArrayList<RecentContact>(contacts));
    }

    public List<RecentContact> getRecentContacts() {
        // The returned list is unmodifiable.
        return recentContacts;
    }
}
