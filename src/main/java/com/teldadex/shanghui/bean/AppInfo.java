/*
 * Getter-only data holder: with no setters or constructor parameters, an instance made with new
 * keeps app null and unreadCount 0, and App keeps a null name and icon.
 */
package com.teldadex.shanghui.bean;

/**
 * 应用列表中的一个应用及其未读数。
 */
public class AppInfo {
    private App app;
    private int unreadCount;

    public App getApp() {
        return app;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public static class App {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
