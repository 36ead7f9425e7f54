// Part of the server replacement (stubs/server): state records as the API's protobuf messages.
package server;

import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUserProto;
import com.ixtero.android.retrofitnetwork.entity.UserProto;

/**
 * Builds the protobuf messages the HTTP API answers with from copies State handed out.
 */
final class Protos {

    private Protos() {
    }

    /**
     * The account as a User. Sex is the client's coding: 0 male, 1 female, 2 unknown; pid is the
     * account's first department.
     */
    static UserProto.User.Builder user(Account a) {
        UserProto.User.Builder b = UserProto.User.newBuilder()
                .setUsername(a.account)
                .setName(nz(a.name))
                .setSex(a.gender == 1 ? 0 : a.gender == 2 ? 1 : 2)
                .setEmail(nz(a.email))
                .setMobile(nz(a.mobile))
                .setType(a.type)
                .setDomain(nz(a.domain))
                .setBizrole(nz(a.bizRole));
        if (!a.departments.isEmpty()) {
            b.setPid(String.valueOf(a.departments.get(0)));
        }
        return b;
    }

    /**
     * A friend entry as a User of the contact group: the friend's account data, with type the
     * entry's type (1 friend, 0 removed), up its update time, bits and extension the entry's.
     */
    static UserProto.User friend(Account a, Friend f) {
        return user(a)
                .setType(f.type)
                .setUp(String.valueOf(f.updateTime))
                .setBits(f.bits)
                .setExtension(nz(f.extension))
                .build();
    }

    /**
     * A team member; user carries the account's data when the account is known. Every member is
     * an account, so kindType keeps its default (0, user).
     */
    static TeamUserProto.TeamUser teamUser(TeamMember m, Account a) {
        UserProto.User user = a != null ? user(a).build()
                : UserProto.User.newBuilder().setUsername(m.account).build();
        return TeamUserProto.TeamUser.newBuilder()
                .setUser(user)
                .setType(m.type)
                .setTeamNick(nz(m.nick))
                .setBits(m.bits)
                .setValid(m.valid ? 1 : 0)
                .setJoinTime(m.joinTime)
                .setCustom(nz(m.custom))
                .setMute(m.mute)
                .build();
    }

    /**
     * The team as the asking account sees it: creator is the current owner, memberFlag 1 when the
     * account is in the team, memberTime the last change of the member list.
     */
    static TeamProto.Team team(Team t, String asker) {
        TeamMember m = t.members.get(asker);
        return TeamProto.Team.newBuilder()
                .setId(t.id)
                .setName(nz(t.name))
                .setTeamType(t.type)
                .setCreator(nz(t.owner))
                .setCreateTime(t.createTime)
                .setMemberCount(t.validMembers().size())
                .setIntroduce(nz(t.introduce))
                .setAnnouncement(nz(t.announcement))
                .setExtension(nz(t.extension))
                .setExtServer(nz(t.extServer))
                .setIcon(nz(t.icon))
                .setVerifyType(t.verifyType)
                .setConfigBits(t.configBits)
                .setBeInviteMode(t.beInviteMode)
                .setInviteMode(t.inviteMode)
                .setUpdateTeamMode(t.updateTeamMode)
                .setUpdateExtMode(t.updateExtMode)
                .setMuteMode(t.muteMode)
                .setValidFlag(t.valid ? 1 : 0)
                .setMemberFlag(m != null && m.valid ? 1 : 0)
                .setMemberTime(t.memberTime())
                .build();
    }

    /** A category as the Team message the category call answers: id, name and team type. */
    static TeamProto.Team category(TeamCategory c) {
        return TeamProto.Team.newBuilder()
                .setId(nz(c.id))
                .setName(nz(c.name))
                .setTeamType(c.teamType)
                .build();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
