// Part of the server replacement (stubs/server): the link side's team commands (sid 8).
package server;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The team requests of the link, worked on {@link Teams}. Codes are the link's: 200 success, else
 * Teams' refusal codes (400, 403, 404, 808 application pending, 809 already a member). Each reply
 * carries the body its client decoder reads for that code:
 * <ul>
 * <li>8/13 apply to join {1 team, 2 postscript}: the team map on 200 (joined) and 808 (pending);
 * a pending application sends the team's owner and managers a System message.
 * <li>8/1 pass or reject an application {1 team, 2 applicant, 3 pass, 4 reason}: the team map on
 * 200.
 * <li>8/2 accept or decline an invitation {1 team, 2 inviter, 3 accept, 4 reason}: always one map,
 * the new member map on accepting, else {1 team, 3 me}.
 * <li>8/6 my member fields, 8/5 another's {1 team, 3 account, 5 nick, 7 bits, 12 custom}: always
 * one long, the update time (ms), 0 on refusal.
 * <li>8/3 team fields {1 team, then the team field tags}: always one map, the team map on
 * success, else {1 team}.
 * </ul>
 * The team map: 1 id, 3 name, 4 type, 5 owner (the client's creator), 6 valid, 7 member count, 8
 * member time (the last change of the member list), 10 create time, 12 config bits, 14 introduce,
 * 15 announcement, 16 verify type, 18 extension, 19 server extension, 20 icon, 21 be-invite mode,
 * 22 invite mode, 23 update mode, 24 extension update mode, 25 mute mode. The member map: 1 team,
 * 3 account, 5 nick, 6 inviter, 7 bits, 8 join time, 9 valid, 10 mute, 12 custom, 13 type.
 */
final class TeamLink {

    /** A reply: its code and body (null for none). */
    record Reply(short code, SendPacket body) {
    }

    private static final short OK = 200;

    private final Teams teams;
    private final MessageLink messages;

    TeamLink(Teams teams, MessageLink messages) {
        this.teams = teams;
        this.messages = messages;
    }

    /** The reply to a sid 8 request of the account, or null when the cid is none of these. */
    Reply handle(String me, int cid, FieldUpdateModel props) {
        String teamId = props.getString(1);
        switch (cid) {
            case 13: {
                Teams.Result<Team> r = teams.apply(me, teamId, props.getString(2));
                boolean withTeam = r.ok() || r.code() == Teams.PENDING;
                if (r.code() == Teams.PENDING) {
                    messages.teamApplication(me, r.value(), props.getString(2));
                }
                return new Reply(code(r), withTeam ? body(teamMap(r.value())) : null);
            }
            case 1: {
                Teams.Result<Team> r = teams.replyApplication(me, teamId, props.getString(2),
                        props.getInt(3) == 1);
                return new Reply(code(r), r.ok() ? body(teamMap(r.value())) : null);
            }
            case 2: {
                Teams.Result<TeamMember> r = teams.replyInvitation(me, teamId, props.getString(2),
                        props.getInt(3) == 1);
                FieldUpdateModel m;
                if (r.ok() && r.value() != null) {
                    m = memberMap(teamId, r.value());
                } else {
                    m = new FieldUpdateModel();
                    m.put(1, teamId);
                    if (r.ok()) {
                        m.put(3, me);
                    }
                }
                return new Reply(code(r), body(m));
            }
            case 5:
            case 6: {
                Map<Integer, String> fields = new LinkedHashMap<>(props.values);
                String account = cid == 6 ? me : props.getString(3);
                Teams.Result<TeamMember> r = account == null
                        ? new Teams.Result<>(Teams.BAD_REQUEST, null)
                        : teams.updateMember(me, teamId, account, fields);
                SendPacket p = new SendPacket();
                p.putLong(r.ok() ? r.value().updateTime : 0L);
                return new Reply(code(r), p);
            }
            case 3: {
                Teams.Result<Team> r = teams.updateFields(me, teamId, new LinkedHashMap<>(props.values));
                FieldUpdateModel m;
                if (r.ok()) {
                    m = teamMap(r.value());
                } else {
                    m = new FieldUpdateModel();
                    m.put(1, teamId);
                }
                return new Reply(code(r), body(m));
            }
            default:
                return null;
        }
    }

    private static short code(Teams.Result<?> r) {
        return r.ok() ? OK : (short) r.code();
    }

    private static SendPacket body(FieldUpdateModel m) {
        SendPacket p = new SendPacket();
        p.put(m);
        return p;
    }

    static FieldUpdateModel teamMap(Team t) {
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(1, t.id);
        m.put(3, t.name);
        m.put(4, t.type);
        m.put(5, t.owner);
        m.put(6, t.valid ? 1 : 0);
        m.put(7, t.validMembers().size());
        m.put(8, t.memberTime());
        m.put(10, t.createTime);
        m.put(12, t.configBits);
        m.put(14, t.introduce);
        m.put(15, t.announcement);
        m.put(16, t.verifyType);
        m.put(18, t.extension);
        m.put(19, t.extServer);
        m.put(20, t.icon);
        m.put(21, t.beInviteMode);
        m.put(22, t.inviteMode);
        m.put(23, t.updateTeamMode);
        m.put(24, t.updateExtMode);
        m.put(25, t.muteMode);
        return m;
    }

    static FieldUpdateModel memberMap(String teamId, TeamMember tm) {
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(1, teamId);
        m.put(3, tm.account);
        m.put(13, tm.type);
        m.put(5, tm.nick);
        m.put(6, tm.inviter);
        m.put(7, tm.bits);
        m.put(8, tm.joinTime);
        m.put(9, tm.valid ? 1 : 0);
        m.put(10, tm.mute ? 1 : 0);
        m.put(12, tm.custom);
        return m;
    }
}
