/*
 * Holds the paging window (start, limit), the client type and the allCustomers flag for one
 * customer-list query. The setters are the only way in, so the int fields stay 0 and the flag
 * stays false until set.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v2/uccall/imservice/fetchqueuingcustomers.
 */
public class FetchQueuingCustomersReq {
    private String username;
    private int clentType;
    private int start;
    private int limit;
    private boolean allCustomers;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setClentType(int clentType) {
        this.clentType = clentType;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAllCustomers(boolean allCustomers) {
        this.allCustomers = allCustomers;
    }
}
