// Part of the server replacement (stubs/server): one member entry of a team.
package server;

/**
 * A member of a team. A member who left or was removed keeps the entry with valid false, so the
 * time of the change can still be told.
 */
public final class TeamMember {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OWNER = 1;
    public static final int TYPE_MANAGER = 2;

    public String account;
    /** 0 normal, 1 owner, 2 manager. */
    public int type;
    public String nick = "";
    /** The member's own settings bits; bit 0 mutes the team's notifications for the member. */
    public long bits;
    /** Whether a manager muted the member (may not speak). */
    public boolean mute;
    /** Custom member info as a JSON object text. */
    public String custom = "";
    public String inviter = "";
    public long joinTime;
    public boolean valid = true;
    public long updateTime;

    /** Whether the member is the owner or a manager. */
    public boolean isManager() {
        return type == TYPE_OWNER || type == TYPE_MANAGER;
    }

    public TeamMember copy() {
        TeamMember m = new TeamMember();
        m.account = account;
        m.type = type;
        m.nick = nick;
        m.bits = bits;
        m.mute = mute;
        m.custom = custom;
        m.inviter = inviter;
        m.joinTime = joinTime;
        m.valid = valid;
        m.updateTime = updateTime;
        return m;
    }
}
