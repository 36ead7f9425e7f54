// Part of the server replacement (stubs/server): teams, members, applications and invitations.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The team part of the state, owned by {@link State}. Every method is synchronized and hands out
 * copies. Operations answer a {@link Result}: code 0 on success, else 400 bad request, 403 not
 * allowed, 404 no such team, member, account, application or invitation, 808 application pending,
 * 809 already a member.
 *
 * <p>Roles follow the client's rules: in a team that is not advanced every member may edit the
 * team and invite; in an advanced team only the owner and managers may, unless the team's update
 * or invite mode is "all". The owner may act on any other member, a manager only on normal
 * members. Only the owner adds or removes managers, transfers or dismisses the team. The owner of
 * an advanced team can't quit; the owner of another team may, and the longest member becomes owner.
 */
public final class Teams {

    public static final int OK = 0;
    public static final int BAD_REQUEST = 400;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int PENDING = 808;
    public static final int ALREADY_MEMBER = 809;

    /** A code and, on success (and for 808), a value. */
    public record Result<T>(int code, T value) {

        static <T> Result<T> of(T value) {
            return new Result<>(OK, value);
        }

        static <T> Result<T> fail(int code) {
            return new Result<>(code, null);
        }

        public boolean ok() {
            return code == OK;
        }
    }

    /** Team field tags any member may change where the update mode lets them. */
    private static final Set<Integer> CONTENT_TAGS = Set.of(3, 14, 15, 18, 20);
    /** Team field tags only the owner and managers may change. */
    private static final Set<Integer> MODE_TAGS = Set.of(12, 16, 19, 21, 22, 23, 24, 25);

    private final Predicate<String> accountExists;
    private final List<TeamCategory> categories;
    private final Map<String, Team> teams = new LinkedHashMap<>();
    /** Team id → applicant → postscript. */
    private final Map<String, Map<String, String>> applications = new HashMap<>();
    /** Team id → invited account → inviter. */
    private final Map<String, Map<String, String>> invitations = new HashMap<>();
    private long nextId = 100001;
    private long lastTime;

    Teams(Predicate<String> accountExists, List<TeamCategory> categories) {
        this.accountExists = accountExists;
        this.categories = new ArrayList<>(categories);
    }

    /** A clock that never goes back nor repeats, so "changed since" compares are exact. */
    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /** Creates a team owned by the creator, with the other listed accounts as normal members. */
    public synchronized Result<Team> create(String creator, int type, String name, List<String> accounts) {
        if (type < Team.TYPE_NORMAL || type > Team.TYPE_TRAIN) {
            return Result.fail(BAD_REQUEST);
        }
        if (!accountExists.test(creator)) {
            return Result.fail(NOT_FOUND);
        }
        for (String a : accounts) {
            if (!a.isEmpty() && !accountExists.test(a)) {
                return Result.fail(NOT_FOUND);
            }
        }
        long now = now();
        Team t = new Team();
        do {
            t.id = String.valueOf(nextId++);
        } while (teams.containsKey(t.id));
        t.name = name == null ? "" : name;
        t.type = type;
        t.creator = creator;
        t.owner = creator;
        t.createTime = now;
        t.updateTime = now;
        join(t, creator, "", now).type = TeamMember.TYPE_OWNER;
        for (String a : accounts) {
            if (!a.isEmpty() && !t.members.containsKey(a)) {
                join(t, a, creator, now);
            }
        }
        teams.put(t.id, t);
        return Result.of(t.copy());
    }

    /**
     * With time 0 the teams the account is in; else those of its teams whose team or membership
     * changed after the time (ms), dismissed and left ones too, which carry their flags.
     */
    public synchronized List<Team> teamsOf(String account, long since) {
        List<Team> mine = new ArrayList<>();
        for (Team t : teams.values()) {
            TeamMember m = t.members.get(account);
            if (m == null) {
                continue;
            }
            if (since == 0 ? t.valid && m.valid : t.updateTime > since || m.updateTime > since) {
                mine.add(t.copy());
            }
        }
        return mine;
    }

    /** The team, or null when there is none or it was dismissed. */
    public synchronized Team team(String teamId) {
        Team t = live(teamId);
        return t == null ? null : t.copy();
    }

    /** The members still in the team in join order, or null when there is no such team. */
    public synchronized List<TeamMember> members(String teamId) {
        Team t = live(teamId);
        if (t == null) {
            return null;
        }
        List<TeamMember> list = new ArrayList<>();
        for (TeamMember m : t.validMembers()) {
            list.add(m.copy());
        }
        return list;
    }

    public synchronized boolean isMember(String teamId, String account) {
        Team t = live(teamId);
        return t != null && member(t, account) != null;
    }

    /** The categories under the parent id ("" for the top ones). */
    public synchronized List<TeamCategory> categories(String pid) {
        String parent = pid == null ? "" : pid;
        List<TeamCategory> list = new ArrayList<>();
        for (TeamCategory c : categories) {
            if (parent.equals(c.pid == null ? "" : c.pid)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Sets team fields by the client's team field tags (3 name, 12 config bits, 14 introduce, 15
     * announcement, 16 verify type, 18 extension, 19 server extension, 20 icon, 21..25 modes); tag
     * 1 (the team id) is skipped. Any other tag refuses the whole update.
     */
    public synchronized Result<Team> updateFields(String actor, String teamId, Map<Integer, String> fields) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null) {
            return Result.fail(FORBIDDEN);
        }
        for (Map.Entry<Integer, String> e : fields.entrySet()) {
            int tag = e.getKey();
            if (tag == 1) {
                continue;
            }
            if (!CONTENT_TAGS.contains(tag) && !MODE_TAGS.contains(tag)) {
                return Result.fail(BAD_REQUEST);
            }
            if (!mayEdit(t, self, tag)) {
                return Result.fail(FORBIDDEN);
            }
            if (MODE_TAGS.contains(tag) && parseLong(e.getValue()) == null) {
                return Result.fail(BAD_REQUEST);
            }
        }
        for (Map.Entry<Integer, String> e : fields.entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue();
            switch (e.getKey()) {
                case 3 -> t.name = v;
                case 12 -> t.configBits = parseLong(v);
                case 14 -> t.introduce = v;
                case 15 -> t.announcement = v;
                case 16 -> t.verifyType = parseLong(v).intValue();
                case 18 -> t.extension = v;
                case 19 -> t.extServer = v;
                case 20 -> t.icon = v;
                case 21 -> t.beInviteMode = parseLong(v).intValue();
                case 22 -> t.inviteMode = parseLong(v).intValue();
                case 23 -> t.updateTeamMode = parseLong(v).intValue();
                case 24 -> t.updateExtMode = parseLong(v).intValue();
                case 25 -> t.muteMode = parseLong(v).intValue();
                default -> {
                    // tag 1, the team id
                }
            }
        }
        t.updateTime = now();
        return Result.of(t.copy());
    }

    /** Makes a team that is not advanced an advanced one; whoever may edit its name may do it. */
    public synchronized Result<Team> changeToAdvanced(String actor, String teamId) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || !mayEdit(t, self, 3)) {
            return Result.fail(FORBIDDEN);
        }
        if (t.type == Team.TYPE_ADVANCED) {
            return Result.fail(BAD_REQUEST);
        }
        t.type = Team.TYPE_ADVANCED;
        t.updateTime = now();
        return Result.of(t.copy());
    }

    /** Sets a member's team nick: one's own, or another's by the acting rules. */
    public synchronized Result<TeamMember> setNick(String actor, String teamId, String account, String nick) {
        Map<Integer, String> fields = new HashMap<>();
        fields.put(5, nick == null ? "" : nick);
        return updateMember(actor, teamId, account, fields);
    }

    /**
     * Sets fields of a member entry by the member tags (5 nick, 7 bits, 12 custom info); account
     * null or the actor's own is the actor's entry. Bits are the member's own: another's can't be
     * set. Other tags (1 team id, 3 account) are skipped.
     */
    public synchronized Result<TeamMember> updateMember(String actor, String teamId, String account,
            Map<Integer, String> fields) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null) {
            return Result.fail(FORBIDDEN);
        }
        boolean own = account == null || account.isEmpty() || account.equals(actor);
        TeamMember target = own ? self : member(t, account);
        if (target == null) {
            return Result.fail(NOT_FOUND);
        }
        if (!own && (!mayActOn(self, target) || fields.containsKey(7))) {
            return Result.fail(FORBIDDEN);
        }
        if (fields.containsKey(7) && parseLong(fields.get(7)) == null) {
            return Result.fail(BAD_REQUEST);
        }
        if (fields.containsKey(5)) {
            target.nick = fields.get(5) == null ? "" : fields.get(5);
        }
        if (fields.containsKey(7)) {
            target.bits = parseLong(fields.get(7));
        }
        if (fields.containsKey(12)) {
            target.custom = fields.get(12) == null ? "" : fields.get(12);
        }
        target.updateTime = now();
        return Result.of(target.copy());
    }

    /** Owner only: makes normal members managers; answers the changed entries. */
    public synchronized Result<List<TeamMember>> addManagers(String actor, String teamId,
            List<String> accounts) {
        return setManagers(actor, teamId, accounts, true);
    }

    /** Owner only: makes managers normal members; answers the changed entries. */
    public synchronized Result<List<TeamMember>> removeManagers(String actor, String teamId,
            List<String> accounts) {
        return setManagers(actor, teamId, accounts, false);
    }

    private Result<List<TeamMember>> setManagers(String actor, String teamId, List<String> accounts,
            boolean add) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || self.type != TeamMember.TYPE_OWNER) {
            return Result.fail(FORBIDDEN);
        }
        if (accounts.isEmpty()) {
            return Result.fail(BAD_REQUEST);
        }
        List<TeamMember> targets = new ArrayList<>();
        for (String a : accounts) {
            TeamMember m = member(t, a);
            if (m == null) {
                return Result.fail(NOT_FOUND);
            }
            if (m.type != (add ? TeamMember.TYPE_NORMAL : TeamMember.TYPE_MANAGER)) {
                return Result.fail(BAD_REQUEST);
            }
            targets.add(m);
        }
        long now = now();
        List<TeamMember> changed = new ArrayList<>();
        for (TeamMember m : targets) {
            m.type = add ? TeamMember.TYPE_MANAGER : TeamMember.TYPE_NORMAL;
            m.updateTime = now;
            changed.add(m.copy());
        }
        return Result.of(changed);
    }

    /** Owner only: hands the team to another member; answers the old and the new owner's entries. */
    public synchronized Result<List<TeamMember>> transfer(String actor, String teamId, String account) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || self.type != TeamMember.TYPE_OWNER) {
            return Result.fail(FORBIDDEN);
        }
        TeamMember target = member(t, account);
        if (target == null) {
            return Result.fail(NOT_FOUND);
        }
        if (target == self) {
            return Result.fail(BAD_REQUEST);
        }
        long now = now();
        self.type = TeamMember.TYPE_NORMAL;
        self.updateTime = now;
        target.type = TeamMember.TYPE_OWNER;
        target.updateTime = now;
        t.owner = target.account;
        t.updateTime = now;
        return Result.of(List.of(self.copy(), target.copy()));
    }

    /**
     * Invites accounts: they join at once, or, in an advanced team whose be-invite mode asks for
     * agreement, get an invitation to accept. Accounts already in the team are skipped.
     */
    public synchronized Result<Void> invite(String actor, String teamId, List<String> accounts) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || !mayInvite(t, self)) {
            return Result.fail(FORBIDDEN);
        }
        List<String> targets = new ArrayList<>();
        for (String a : accounts) {
            if (a == null || a.isEmpty()) {
                continue;
            }
            if (!accountExists.test(a)) {
                return Result.fail(NOT_FOUND);
            }
            targets.add(a);
        }
        if (targets.isEmpty()) {
            return Result.fail(BAD_REQUEST);
        }
        long now = now();
        boolean needAgree = t.type == Team.TYPE_ADVANCED && t.beInviteMode == Team.BE_INVITE_NEED_AGREE;
        for (String a : targets) {
            if (member(t, a) != null) {
                continue;
            }
            if (needAgree) {
                invitations.computeIfAbsent(t.id, k -> new HashMap<>()).put(a, actor);
            } else {
                join(t, a, actor, now);
            }
        }
        return Result.of(null);
    }

    /** Removes members by the acting rules; one refused account refuses the whole list. */
    public synchronized Result<Void> kick(String actor, String teamId, List<String> accounts) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || !self.isManager()) {
            return Result.fail(FORBIDDEN);
        }
        if (accounts.isEmpty()) {
            return Result.fail(BAD_REQUEST);
        }
        List<TeamMember> targets = new ArrayList<>();
        for (String a : accounts) {
            TeamMember m = member(t, a);
            if (m == null) {
                return Result.fail(NOT_FOUND);
            }
            if (m == self) {
                return Result.fail(BAD_REQUEST);
            }
            if (!mayActOn(self, m)) {
                return Result.fail(FORBIDDEN);
            }
            targets.add(m);
        }
        long now = now();
        for (TeamMember m : targets) {
            leave(m, now);
        }
        return Result.of(null);
    }

    /** Owner only: ends the team. */
    public synchronized Result<Void> dismiss(String actor, String teamId) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || self.type != TeamMember.TYPE_OWNER) {
            return Result.fail(FORBIDDEN);
        }
        end(t, now());
        return Result.of(null);
    }

    /**
     * Leaves the team. The owner of an advanced team is refused; the owner of another team hands
     * it to the member who joined first, and a team left empty ends.
     */
    public synchronized Result<Void> quit(String actor, String teamId) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null) {
            return Result.fail(NOT_FOUND);
        }
        long now = now();
        if (self.type == TeamMember.TYPE_OWNER) {
            if (t.type == Team.TYPE_ADVANCED) {
                return Result.fail(FORBIDDEN);
            }
            TeamMember heir = t.validMembers().stream()
                    .filter(m -> m != self)
                    .min(Comparator.comparingLong(m -> m.joinTime))
                    .orElse(null);
            if (heir == null) {
                leave(self, now);
                end(t, now);
                return Result.of(null);
            }
            heir.type = TeamMember.TYPE_OWNER;
            heir.updateTime = now;
            t.owner = heir.account;
            t.updateTime = now;
        }
        leave(self, now);
        return Result.of(null);
    }

    /** Sets the actor's own member bits (bit 0 mutes the team's notifications for the actor). */
    public synchronized Result<TeamMember> setBits(String actor, String teamId, long bits) {
        Map<Integer, String> fields = new HashMap<>();
        fields.put(7, String.valueOf(bits));
        return updateMember(actor, teamId, null, fields);
    }

    /** Mutes or unmutes another member by the acting rules. */
    public synchronized Result<TeamMember> muteMember(String actor, String teamId, String account,
            boolean mute) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || !self.isManager()) {
            return Result.fail(FORBIDDEN);
        }
        TeamMember target = member(t, account);
        if (target == null) {
            return Result.fail(NOT_FOUND);
        }
        if (target == self) {
            return Result.fail(BAD_REQUEST);
        }
        if (!mayActOn(self, target)) {
            return Result.fail(FORBIDDEN);
        }
        target.mute = mute;
        target.updateTime = now();
        return Result.of(target.copy());
    }

    /**
     * Applies to join: a free team takes the account at once (0), an applying team keeps the
     * application for its owner and managers (808), a private one refuses (403); a member gets
     * 809. The team comes with 0, 808 and 809.
     */
    public synchronized Result<Team> apply(String actor, String teamId, String postscript) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        if (member(t, actor) != null) {
            return new Result<>(ALREADY_MEMBER, t.copy());
        }
        if (t.verifyType == Team.VERIFY_PRIVATE) {
            return Result.fail(FORBIDDEN);
        }
        if (t.verifyType == Team.VERIFY_FREE) {
            join(t, actor, "", now());
            return Result.of(t.copy());
        }
        applications.computeIfAbsent(t.id, k -> new LinkedHashMap<>())
                .put(actor, postscript == null ? "" : postscript);
        return new Result<>(PENDING, t.copy());
    }

    /** The pending applications of the team: applicant → postscript. */
    public synchronized Map<String, String> applications(String teamId) {
        return new LinkedHashMap<>(applications.getOrDefault(teamId, Map.of()));
    }

    /** An owner or manager passes (the applicant joins) or rejects a pending application. */
    public synchronized Result<Team> replyApplication(String actor, String teamId, String applicant,
            boolean pass) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        TeamMember self = member(t, actor);
        if (self == null || !self.isManager()) {
            return Result.fail(FORBIDDEN);
        }
        Map<String, String> pending = applications.get(t.id);
        if (pending == null || pending.remove(applicant) == null) {
            return Result.fail(member(t, applicant) != null ? ALREADY_MEMBER : NOT_FOUND);
        }
        if (pass) {
            join(t, applicant, actor, now());
        }
        return Result.of(t.copy());
    }

    /**
     * The invited account accepts (joins) or declines the inviter's pending invitation. Accepting
     * answers the new member entry, declining none.
     */
    public synchronized Result<TeamMember> replyInvitation(String actor, String teamId, String inviter,
            boolean accept) {
        Team t = live(teamId);
        if (t == null) {
            return Result.fail(NOT_FOUND);
        }
        Map<String, String> pending = invitations.get(t.id);
        String by = pending == null ? null : pending.get(actor);
        if (by == null || !by.equals(inviter)) {
            return Result.fail(member(t, actor) != null ? ALREADY_MEMBER : NOT_FOUND);
        }
        pending.remove(actor);
        if (!accept) {
            return Result.of(null);
        }
        return Result.of(join(t, actor, inviter, now()).copy());
    }

    private Team live(String teamId) {
        Team t = teamId == null ? null : teams.get(teamId);
        return t == null || !t.valid ? null : t;
    }

    private static TeamMember member(Team t, String account) {
        TeamMember m = account == null ? null : t.members.get(account);
        return m == null || !m.valid ? null : m;
    }

    /** Adds the account as a normal member (again, if it was one) and drops its pending requests. */
    private TeamMember join(Team t, String account, String inviter, long now) {
        TeamMember m = t.members.get(account);
        if (m == null) {
            m = new TeamMember();
            m.account = account;
            t.members.put(account, m);
        }
        m.type = TeamMember.TYPE_NORMAL;
        m.nick = "";
        m.bits = 0;
        m.mute = false;
        m.custom = "";
        m.inviter = inviter == null ? "" : inviter;
        m.joinTime = now;
        m.valid = true;
        m.updateTime = now;
        Map<String, String> a = applications.get(t.id);
        if (a != null) {
            a.remove(account);
        }
        Map<String, String> i = invitations.get(t.id);
        if (i != null) {
            i.remove(account);
        }
        return m;
    }

    private static void leave(TeamMember m, long now) {
        m.valid = false;
        m.type = TeamMember.TYPE_NORMAL;
        m.updateTime = now;
    }

    private void end(Team t, long now) {
        t.valid = false;
        t.updateTime = now;
        applications.remove(t.id);
        invitations.remove(t.id);
    }

    private static boolean mayEdit(Team t, TeamMember m, int tag) {
        if (m.isManager()) {
            return true;
        }
        if (!CONTENT_TAGS.contains(tag)) {
            return false;
        }
        if (t.type != Team.TYPE_ADVANCED) {
            return true;
        }
        int mode = tag == 18 ? t.updateExtMode : t.updateTeamMode;
        return mode == Team.MODE_ALL;
    }

    private static boolean mayInvite(Team t, TeamMember m) {
        return m.isManager() || t.type != Team.TYPE_ADVANCED || t.inviteMode == Team.MODE_ALL;
    }

    /** The owner acts on any other member, a manager on normal members only. */
    private static boolean mayActOn(TeamMember actor, TeamMember target) {
        if (actor == target) {
            return false;
        }
        if (actor.type == TeamMember.TYPE_OWNER) {
            return true;
        }
        return actor.type == TeamMember.TYPE_MANAGER && target.type == TeamMember.TYPE_NORMAL;
    }

    private static Long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
