/*
 * Holds one process-wide sensitive-word filter, built from the JSON text passed to init, and
 * answers containment checks against it. Every check returns false until init has run.
 * startMonitor sends a word-list request on a background thread and re-sends the same request
 * until init has been called or the attempt counter passes five.
 */
package com.ixtero.android.chatroom.sensitiveword;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.response.misc.StringRequest;
import com.ixtero.android.session.RequestDispatcher;

public class SensitiveWordHelper {

    private static volatile SensitiveWordHelper inst;

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static SensitiveWordHelper get() {
        if (inst == null) {
            synchronized (SensitiveWordHelper.class) {
                if (inst == null) {
                    inst = new SensitiveWordHelper();
                }
            }
        }
        return inst;
    }

    private SensitiveWordHelper() {
    }

    private volatile boolean isinit = false;

    SensitivewordFilter sensitivewordFilter;

    public void init(String jsontext) {
        sensitivewordFilter = new SensitivewordFilter(jsontext);
        // The flag is set after the filter is assigned. A thread that reads the volatile flag as
        // true therefore also sees the filter.
        isinit = true;
    }

    public boolean isContaintSensitiveWord(String message) {
        if (isinit) {
            return sensitivewordFilter.isContaintSensitiveWord(message, 1);
        } else {
            return false;
        }
    }


    private static boolean inMonitor = false;
    /**
     * This counter is static and is never reset. A later startMonitor call begins above five,
     * sends once, and then exits after 30 seconds.
     */
    private static int tryRequestTimes = 0;

    /**
     * Requests the sensitive word list and repeats the request every 30 seconds
     * until the list has been initialised or the retry limit is reached.
     */
    public void startMonitor() {
        if (inMonitor) {
            return;
        }
        inMonitor = true;
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    tryRequestTimes ++;
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogWrapper.info("SensitiveWordHelper", "sendRequest");
                final StringRequest request = new StringRequest();
                request.setName(SDKGlobal.currAccount());
                RequestDispatcher.get().send(request);

                while (true) {
                    try {
                        tryRequestTimes ++;
                        Thread.sleep(30 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Trace: the first send happens at count 1, the loop re-sends at 2, 3, 4 and
                    // 5, and at 6 it stops. That is at most five sends in total.
                    if (!isinit && tryRequestTimes <= 5) {
                        LogWrapper.info("SensitiveWordHelper", "sendRequest " + tryRequestTimes);
                        RequestDispatcher.get().send(request);
                    } else {
                        inMonitor = false;
                        return;
                    }
                }

            }
        }).start();
    }

}
