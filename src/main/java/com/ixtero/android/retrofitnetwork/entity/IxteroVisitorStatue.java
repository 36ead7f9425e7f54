/*
 * Read-only view of one customer entry from the queue reply. Fields are only read through getters,
 * and absent ones default to null, 0 or 0L.
 */
package com.ixtero.android.retrofitnetwork.entity;

/**
 * A customer in the service queue. Status type 2 is queuing; any other is in a session with the
 * agent checkSeat.
 */
public class IxteroVisitorStatue {
    private String username;
    private String name;
    private String sessionid;
    /**
     * Only the value 2 means queuing, so the 0 of an absent field counts as "in a session".
     */
    private int statueType;
    private String checkSeat;
    private String checkSeatName;
    /**
     * The last chat time is held as a long, while onlineTime is a string, so the two times need
     * different handling.
     */
    private long lastChatTime;
    private String onlineTime;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getStatueType() {
        return statueType;
    }

    public String getCheckSeat() {
        return checkSeat;
    }

    public String getCheckSeatName() {
        return checkSeatName;
    }

    public long getLastChatTime() {
        return lastChatTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }
}
