/*
 * Stores one server time together with the device's elapsed time at that moment; getCurrentTime
 * adds the time elapsed since. Both methods lock the instance, so the two fields are always read
 * as a pair.
 */
package com.ixtero.android.core;

import android.os.SystemClock;

/**
 * The SDK's clock, corrected to the server's time once the server has told it.
 */
public final class SDKTimeManager {

    private static final SDKTimeManager INSTANCE = new SDKTimeManager();

    private long beginTime;
    private long beginElapsed;

    private SDKTimeManager() {
    }

    public static SDKTimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the server time (ms) as of now; 0 drops the correction, so the device clock is used.
     */
    public synchronized void setBeginTime(long serverTime) {
        beginTime = serverTime;
        beginElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * Current time in ms: the server time set last plus the time elapsed since, or the device
     * clock if none is set.
     */
    public synchronized long getCurrentTime() {
        if (beginTime <= 0) {
            return System.currentTimeMillis();
        }
        // elapsedRealtime is not moved by changes to the wall clock. For example, with server time
        // 1,000,000 set, a call 2,500 ms later returns 1,002,500.
        return beginTime + (SystemClock.elapsedRealtime() - beginElapsed);
    }
}
