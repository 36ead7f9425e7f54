/*
 * Holds items for subclasses. getItems returns by default a copy made under the list's lock, while
 * getItems(false) hands out the live list without locking.
 */
package com.teldadex.shanghui.asynctask;

import java.util.ArrayList;
import java.util.List;

public abstract class ThreadSafeList<T> {

    protected final ArrayList<T> items = new ArrayList<T>();

    protected List<T> getItems() {
        return getItems(true);
    }

    protected List<T> getItems(boolean copy) {
        if (copy)
            synchronized (items) {
                return new ArrayList<T>(items);
            }
        else {
            return items;
        }
    }

}
