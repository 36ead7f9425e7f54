// Part of the server replacement (stubs/server): a team with its members.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A team. The mode fields hold the values of the client's team field tags (16 verify type, 21
 * be-invite mode, 22 invite mode, 23 update mode, 24 extension update mode, 25 mute mode). A
 * dismissed team stays with valid false.
 */
public final class Team {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ADVANCED = 1;
    public static final int TYPE_CUSTOMER = 2;
    public static final int TYPE_TRAIN = 3;

    /** Verify type: anyone may join at once. */
    public static final int VERIFY_FREE = 0;
    /** Verify type: joining takes an application an owner or manager passes. */
    public static final int VERIFY_APPLY = 1;
    /** Verify type: nobody may apply. */
    public static final int VERIFY_PRIVATE = 2;
    /** Be-invite mode: an invited account joins only when it accepts. */
    public static final int BE_INVITE_NEED_AGREE = 0;
    /** Be-invite mode: an invited account joins at once. */
    public static final int BE_INVITE_DIRECT = 1;
    /** Invite, update and extension-update mode: only the owner and managers. */
    public static final int MODE_MANAGERS = 0;
    /** Invite, update and extension-update mode: every member. */
    public static final int MODE_ALL = 1;

    public String id;
    public String name = "";
    public int type;
    public String creator;
    public String owner;
    public String introduce = "";
    public String announcement = "";
    public String extension = "";
    public String extServer = "";
    public String icon = "";
    public long configBits;
    public int verifyType = VERIFY_APPLY;
    public int beInviteMode = BE_INVITE_DIRECT;
    public int inviteMode = MODE_MANAGERS;
    public int updateTeamMode = MODE_MANAGERS;
    public int updateExtMode = MODE_MANAGERS;
    /** 0 nobody muted, 1 every normal member muted. */
    public int muteMode;
    public long createTime;
    public long updateTime;
    public boolean valid = true;
    /** Account → member entry, in join order. */
    public Map<String, TeamMember> members = new LinkedHashMap<>();

    /** The time (ms) of the last change of the member list or of a member entry, 0 for none. */
    public long memberTime() {
        long time = 0;
        for (TeamMember m : members.values()) {
            time = Math.max(time, m.updateTime);
        }
        return time;
    }

    /** The members still in the team, in join order. */
    public List<TeamMember> validMembers() {
        List<TeamMember> list = new ArrayList<>();
        for (TeamMember m : members.values()) {
            if (m.valid) {
                list.add(m);
            }
        }
        return list;
    }

    public Team copy() {
        Team t = new Team();
        t.id = id;
        t.name = name;
        t.type = type;
        t.creator = creator;
        t.owner = owner;
        t.introduce = introduce;
        t.announcement = announcement;
        t.extension = extension;
        t.extServer = extServer;
        t.icon = icon;
        t.configBits = configBits;
        t.verifyType = verifyType;
        t.beInviteMode = beInviteMode;
        t.inviteMode = inviteMode;
        t.updateTeamMode = updateTeamMode;
        t.updateExtMode = updateExtMode;
        t.muteMode = muteMode;
        t.createTime = createTime;
        t.updateTime = updateTime;
        t.valid = valid;
        t.members = new LinkedHashMap<>();
        for (Map.Entry<String, TeamMember> e : members.entrySet()) {
            t.members.put(e.getKey(), e.getValue().copy());
        }
        return t;
    }
}
