/*
 * Provides one shared instance, from getInstance, through which the system-message unread count is
 * passed; setUnreadCount keeps nothing in this class.
 */
package com.teldadex.shanghui.main.helper;

/**
 * 系统消息未读数
 */
public class SystemUnreadHelper {

    private static final SystemUnreadHelper instance = new SystemUnreadHelper();

    public static SystemUnreadHelper getInstance() {
        return instance;
    }

    /**
     * Nothing reads the count back: the reminder of the system tab shows it.
     */
    public void setUnreadCount(int unreadCount) {
    }
}
