package com.teldadex.shanghui.main.helper;

/**
 * 系统消息未读数
 */
public class SystemUnreadHelper {

    private static final SystemUnreadHelper instance = new SystemUnreadHelper();

    private int unreadCount;

    public static SystemUnreadHelper getInstance() {
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
