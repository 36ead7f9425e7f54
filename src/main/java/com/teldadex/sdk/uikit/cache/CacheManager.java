/*
 * Fans each cache lifecycle step out to the friend, team, user info, department and address
 * caches. A login needs one buildCache call and a logout one clearCache call, and
 * observeDataChanged switches all their SDK listeners together.
 */
package com.teldadex.sdk.uikit.cache;

/**
 * Builds, empties and keeps current the UI kit's caches as one.
 */
public class CacheManager {

    /**
     * Reads the data of the current account; what must come from the server arrives later through
     * the caches' observers.
     */
    public static void buildCache() {
        FriendDataCache.getInstance().buildCache();
        TeamDataCache.getInstance().buildCache();
        UcUserInfoCache.getInstance().buildCache();
        DepartInfoCache.getInstance().loadRootDeparts();
        // If the gateway URL is still empty, AppCache.build returns quietly and leaves the address
        // cache unbuilt.
        AppCache.getInstance().build();
    }

    public static void clearCache() {
        FriendDataCache.getInstance().clearCache();
        TeamDataCache.getInstance().clearCache();
        UcUserInfoCache.getInstance().clearCache();
        DepartInfoCache.getInstance().resetFetchTimes();
        AppCache.getInstance().clear();
    }

    /**
     * Pass true to follow the SDK's changes and false to stop.
     */
    public static void observeDataChanged(boolean register) {
        FriendDataCache.getInstance().registerObservers(register);
        TeamDataCache.getInstance().registerObservers(register);
        UcUserInfoCache.getInstance().registerObservers(register);
        DepartInfoCache.getInstance().observeDepartUpdates(register);
    }
}
