/*
 * Holds the unread count of one main-page tab; the id is fixed at creation and the count starts at
 * zero.
 */
package com.teldadex.shanghui.main.reminder;

/**
 * 主页某个 tab 上的未读提醒：id 为 tab 位置，unread 为未读数。
 */
public class ReminderItem {
    private final int id;
    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
