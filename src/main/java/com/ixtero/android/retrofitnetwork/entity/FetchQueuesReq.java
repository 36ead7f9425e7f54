/*
 * Carries only the asking account's username, which stays null unless set.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v2/uccall/imservice/fetchqueues.
 */
public class FetchQueuesReq {
    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
