/*
 * A plain record filled through its setters, one per listed contact.
 */
package com.ixtero.android.net.http.recent.model;

/**
 * A recent contact as the server lists it: account, name, avatar and the time (ms) of the last
 * exchange.
 */
public class RecentContact {

    /**
     * The account id that identifies the contact.
     */
    private String account;

    private String name;

    private String avatar;

    private long time;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
