/*
 * Tests bit 0 of a member's settings bits, as TeamInfo.fromCursor does for the current account's
 * member row.
 */
package com.ixtero.android.team;

/**
 * Reads a member's own settings bits.
 */
public final class TeamMemberHelper {

    /**
     * Bit 0 of a member's bits: the member has turned off the team's message alerts.
     */
    private static final long BIT_MUTE = 1L;

    private TeamMemberHelper() {
    }

    public static boolean isMute(long bits) {
        return (bits & BIT_MUTE) != 0;
    }
}
