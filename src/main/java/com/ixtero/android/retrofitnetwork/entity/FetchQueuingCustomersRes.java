/*
 * Read-only reply holder; if it is left unset, customers is null and manager is false, so a
 * missing flag reads as "not a manager".
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;

/**
 * The customers queuing or chatting, and whether the asking agent manages the queue.
 */
public class FetchQueuingCustomersRes {
    private List<IxteroVisitorStatue> customers;
    private boolean manager;

    public List<IxteroVisitorStatue> getCustomers() {
        return customers;
    }

    public boolean isManager() {
        return manager;
    }
}
