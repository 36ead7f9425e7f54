/*
 * Reads and writes the team and tuser tables of whatever database DatabaseManager currently
 * returns. Reads go through queryTeams and queryMembers, which skip the query when any argument is
 * null, bind the rest, turn each row into TeamInfo or TeamMemberInfo and close the cursor. Every
 * team query begins with SELECT_TEAM, whose subquery needs the current account as its first
 * argument, so queryTeams adds it in front of the caller's arguments. Saves use INSERT OR REPLACE,
 * one statement per row, and leaveTeam clears the membership without deleting the team.
 */
package com.ixtero.android.team;

import android.database.Cursor;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.database.Database;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Teams and team members of the logged-in account, on the team and tuser tables. A team's mute
 * flag is read from the current account's member bits.
 */
public final class TeamCache {

    /** The team columns, then the current account's member bits in the team. */
    private static final String SELECT_TEAM = "SELECT " + TeamInfo.COLUMNS
            + ", (SELECT bits FROM tuser WHERE tuser.tid=team.id AND tuser.account=?) FROM team";

    /**
     * Member queries need no account argument, unlike SELECT_TEAM, so queryMembers binds only the
     * caller's arguments.
     */
    private static final String SELECT_MEMBER = "SELECT " + TeamMemberInfo.COLUMNS + " FROM tuser";

    /**
     * Appended after SELECT_TEAM. Because leaveTeam sets member_flag to 0, a team the account has
     * left drops out of getAllTeams and getTeamsByType, while getTeam and getTeamsByIds still
     * return it.
     */
    private static final String MY_TEAMS = " WHERE valid_flag=1 AND member_flag=1";

    private TeamCache() {
    }

    private static Database db() {
        // Looked up on every call rather than kept in a field, so each operation uses the database
        // in place at the time of the call.
        return DatabaseManager.getInstance().getDatabase();
    }

    /**
     * The team, or null when it is not stored.
     */
    public static TeamInfo getTeam(String teamId) {
        // A null id returns null without querying, because queryTeams turns a null argument into
        // an empty list.
        List<Team> teams = queryTeams(SELECT_TEAM + " WHERE id=?", teamId);
        return teams.isEmpty() ? null : (TeamInfo) teams.get(0);
    }

    /**
     * The teams that exist and that the current account is a member of.
     */
    public static List<Team> getAllTeams() {
        return queryTeams(SELECT_TEAM + MY_TEAMS);
    }

    /**
     * The stored teams among the ids, whatever their flags.
     */
    public static List<Team> getTeamsByIds(List<String> teamIds) {
        if (teamIds == null || teamIds.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder in = new StringBuilder();
        // One placeholder per id: ["a","b","c"] gives "id IN (?,?,?)", bound after the account as
        // [account, "a", "b", "c"].
        for (int i = 0; i < teamIds.size(); i++) {
            in.append(i == 0 ? "?" : ",?");
        }
        return queryTeams(SELECT_TEAM + " WHERE id IN (" + in + ")", teamIds.toArray(new String[0]));
    }

    /**
     * My teams of the type.
     */
    public static List<Team> getTeamsByType(TeamTypeEnum type) {
        // The type's numeric value is bound as a string, because the query helpers take only
        // string arguments.
        return queryTeams(SELECT_TEAM + MY_TEAMS + " AND type=?", String.valueOf(type.getValue()));
    }

    public static void saveTeams(List<? extends Team> teams) {
        // marks(21) builds 21 placeholders, which must match the number of names in
        // TeamInfo.COLUMNS and of values in toRow, or execSQL fails. Every element must be a
        // TeamInfo, or the cast throws ClassCastException.
        String sql = "INSERT OR REPLACE INTO team (" + TeamInfo.COLUMNS + ") VALUES (" + marks(21) + ")";
        for (Team team : teams) {
            db().execSQL(sql, ((TeamInfo) team).toRow());
        }
    }

    public static void deleteTeam(String teamId) {
        db().execSQL("DELETE FROM team WHERE id=?", new Object[]{teamId});
    }

    /**
     * The current account is no longer a member: the team stays, with member flag 0, and the
     * account's member entry becomes invalid.
     */
    public static void leaveTeam(String teamId) {
        db().execSQL("UPDATE team SET member_flag=0 WHERE id=?", new Object[]{teamId});
        // Only the current account's own entry is invalidated; the other members' entries stay
        // valid.
        db().execSQL("UPDATE tuser SET valid=0 WHERE tid=? AND account=?", new Object[]{teamId, SDKGlobal.currAccount()});
    }

    /**
     * Stamps the time of a member change on the team.
     */
    public static void setMemberChangeTime(String teamId, long time) {
        db().execSQL("UPDATE team SET member_tt=? WHERE id=?", new Object[]{time, teamId});
    }

    /**
     * The current account's member bits in the team; 0 when it has no entry.
     */
    public static long getBits(String teamId) {
        // A null id, a null cursor and an account without an entry all give 0. Only the first
        // matching row is read.
        if (teamId == null) {
            return 0;
        }
        Cursor c = db().rawQuery("SELECT bits FROM tuser WHERE tid=? AND account=?", new String[]{teamId, SDKGlobal.currAccount()});
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Same as {@link #getBits(String)}.
     */
    public static long queryMyBitConfig(String teamId) {
        return getBits(teamId);
    }

    /**
     * The member entry, also one no longer in the team; null when there is none.
     */
    public static TeamMemberInfo getTeamMember(String teamId, String account) {
        // Unlike getMembers, this does not filter on valid, so an entry marked invalid by
        // leaveTeam is still returned.
        List<TeamMember> members = queryMembers(SELECT_MEMBER + " WHERE tid=? AND account=?", teamId, account);
        return members.isEmpty() ? null : (TeamMemberInfo) members.get(0);
    }

    /**
     * The members still in the team, in join order.
     */
    public static List<TeamMember> getMembers(String teamId) {
        return queryMembers(SELECT_MEMBER + " WHERE tid=? AND valid=1 ORDER BY join_time ASC", teamId);
    }

    /**
     * The members still in the team that a manager has muted.
     */
    public static List<TeamMember> getMutedMembers(String teamId) {
        return queryMembers(SELECT_MEMBER + " WHERE tid=? AND valid=1 AND mute=1 ORDER BY join_time ASC", teamId);
    }

    public static void saveTeamMembers(List<? extends TeamMember> members) {
        // marks(10) must match TeamMemberInfo.COLUMNS and toRow. A member that is not a
        // TeamMemberInfo makes the cast throw.
        String sql = "INSERT OR REPLACE INTO tuser (" + TeamMemberInfo.COLUMNS + ") VALUES (" + marks(10) + ")";
        for (TeamMember member : members) {
            db().execSQL(sql, ((TeamMemberInfo) member).toRow());
        }
    }

    /**
     * Same as {@link #saveTeamMembers(List)}.
     */
    public static void insertMembers(List<? extends TeamMember> members) {
        saveTeamMembers(members);
    }

    private static List<Team> queryTeams(String sql, String... args) {
        // Checked on the caller's arguments before the account is added, so a null id ends the
        // query with an empty list.
        if (hasNull(args)) {
            return new ArrayList<>();
        }
        // SELECT_TEAM's first placeholder sits in the member-bits subquery, so the current account
        // is bound first and the caller's arguments follow in their own order. For example,
        // getTeam("t1") binds [account, "t1"].
        String[] all = new String[args.length + 1];
        all[0] = SDKGlobal.currAccount();
        System.arraycopy(args, 0, all, 1, args.length);
        List<Team> teams = new ArrayList<>();
        // A null cursor yields the empty list. Otherwise the finally block closes the cursor even
        // if fromCursor throws.
        Cursor c = db().rawQuery(sql, all);
        if (c == null) {
            return teams;
        }
        try {
            while (c.moveToNext()) {
                teams.add(TeamInfo.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return teams;
    }

    private static List<TeamMember> queryMembers(String sql, String... args) {
        List<TeamMember> members = new ArrayList<>();
        if (hasNull(args)) {
            return members;
        }
        Cursor c = db().rawQuery(sql, args);
        if (c == null) {
            return members;
        }
        try {
            while (c.moveToNext()) {
                members.add(TeamMemberInfo.fromCursor(c));
            }
        } finally {
            c.close();
        }
        return members;
    }

    /** No row matches a null key (and a null can't be bound as a query argument). */
    private static boolean hasNull(String[] args) {
        for (String arg : args) {
            if (arg == null) {
                return true;
            }
        }
        return false;
    }

    private static String marks(int n) {
        // For example, marks(3) gives "?,?,?". Any n below 2 gives a single "?".
        StringBuilder sb = new StringBuilder("?");
        for (int i = 1; i < n; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }
}
