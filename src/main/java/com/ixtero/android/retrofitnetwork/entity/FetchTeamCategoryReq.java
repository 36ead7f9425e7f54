/*
 * Holds who asks for team categories (username, pid) and the client and device types as plain
 * ints. Values come only through setters; unset ints stay 0 and unset strings stay null.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v1/team/fetchteamcategory.
 */
public class FetchTeamCategoryReq {
    private String username;
    private int clienttype;
    private int devicetype;
    private String pid;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setClienttype(int clienttype) {
        this.clienttype = clienttype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
