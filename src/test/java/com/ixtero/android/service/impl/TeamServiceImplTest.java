/*
 * Exercises the SDK's team service against the test server, and checks each call three ways: the
 * result code, the SDK's local cache read through the *Block queries, and the server's own records
 * in server.Teams. Tests switch accounts by logging out and in on the one SDK. Before a second
 * account works with a team created by the first, loginAndSync makes it fetch the team list, wait
 * until the team is cached and load its members. Every test creates fresh teams with unique names,
 * so no test depends on data left by another. Code 200 marks success; other codes come from the
 * server's refusals or from failed requests.
 */
package com.ixtero.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.SdkTestBase;
import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.Teams;

@RunWith(RobolectricTestRunner.class)
public class TeamServiceImplTest extends SdkTestBase {

    /**
     * Makes team names unique within the run: with nanoTime appended, the third created team is
     * named 群3 followed by a dash and the nanosecond clock.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static TeamService teams() {
        return service(TeamService.class);
    }

    private static Teams serverTeams() {
        return server.state().teams();
    }

    /**
     * Each account becomes a one-entry map marking it a User, the member shape that createTeam and
     * addMembers take; with no arguments the list is empty and the team holds only its creator.
     */
    private static List<Map<String, MemberKindType>> accounts(String... accounts) {
        List<Map<String, MemberKindType>> list = new ArrayList<>();
        for (String a : accounts) {
            list.add(Collections.singletonMap(a, MemberKindType.User));
        }
        return list;
    }

    /** Creates an advanced team of the logged-in account with the members, as the UI does. */
    private static Team create(String... members) {
        // Only the name is set, so every other team field is left to its default.
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, "群" + COUNTER.incrementAndGet() + "-" + System.nanoTime());
        // The assertion on 200 stops a test at creation, before any id is used, if the server
        // refuses the team.
        Result<Team> r = await(teams().createTeam(fields, TeamTypeEnum.Advanced, "", "", accounts(members)));
        assertEquals(200, r.code);
        return r.value;
    }

    private static void logout() {
        service(AuthService.class).logout();
    }

    /** Logs in and syncs the team list until the team is in the cache, then its members. */
    private static void loginAndSync(String account, String password, String teamId) {
        // The order matters: the list query's callback may return before the cache holds the team,
        // so the cache is polled until it does. Members are loaded last, so that member queries
        // against the cache find the team's members afterwards.
        login(account, password);
        assertEquals(200, await(teams().queryTeamList()).code);
        waitFor(() -> teams().queryTeamBlock(teamId) != null);
        assertEquals(200, await(teams().queryMemberList(teamId)).code);
    }

    /** Whether the team is among the logged-in account's cached teams. */
    private static boolean isMine(String teamId) {
        // Scans only the cached list and returns false for an empty cache, so it shows what the
        // SDK knows locally and not the server's view.
        for (Team t : teams().queryTeamListBlock()) {
            if (t.getId().equals(teamId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an account not in the list, so a missing member fails the equality
     * assertions instead of throwing.
     */
    private static TeamMemberType typeOf(List<TeamMember> members, String account) {
        for (TeamMember m : members) {
            if (m.getAccount().equals(account)) {
                return m.getType();
            }
        }
        return null;
    }

    @Test
    public void createdTeamHasItsMembersAndAppearsInTheMembersTeamList() {
        login("kefu01", "kefu123");
        Team team = create("zhangwei");
        assertTrue(team.isMyTeam());
        assertEquals(TeamTypeEnum.Advanced, team.getType());
        assertEquals("kefu01", team.getCreator());
        // Two members: the creator plus the one invited account.
        assertEquals(2, team.getMemberCount());
        List<TeamMember> members = await(teams().queryMemberList(team.getId())).value;
        assertEquals(2, members.size());
        assertEquals(TeamMemberType.Owner, typeOf(members, "kefu01"));
        assertEquals(TeamMemberType.Normal, typeOf(members, "zhangwei"));
        logout();

        login("zhangwei", "zw123456");
        Result<List<Team>> list = await(teams().queryTeamList());
        assertEquals(200, list.code);
        boolean found = false;
        for (Team t : list.value) {
            // The |= keeps found true once any team matches both the id and the name, whatever
            // teams follow it.
            found |= t.getId().equals(team.getId()) && t.getName().equals(team.getName());
        }
        assertTrue(found);
        // the member list of a team not synced yet comes from the server
        waitFor(() -> teams().queryTeamBlock(team.getId()) != null);
        members = await(teams().queryMemberList(team.getId())).value;
        assertEquals(TeamMemberType.Owner, typeOf(members, "kefu01"));
        assertEquals(TeamMemberType.Normal, typeOf(members, "zhangwei"));
        assertEquals(TeamMemberType.Owner, await(teams().queryTeamMember(team.getId(), "kefu01")).value.getType());
    }

    @Test
    public void aLaterSyncBringsTheChangedTeamAndKeepsTheOthers() throws InterruptedException {
        login("kefu01", "kefu123");
        String changed = create("zhangwei").getId();
        String kept = create("zhangwei").getId();
        logout();

        loginAndSync("zhangwei", "zw123456", kept);
        // Both teams must be cached before the change, so that the later sync is one that has a
        // kept team to preserve.
        waitFor(() -> isMine(changed));
        // The rename is made directly on the server, bypassing the SDK, so only the sync on the
        // next line can bring it to the cache; the key 3 is passed as the server's field key.
        assertEquals(0, serverTeams().updateFields("kefu01", changed, Collections.singletonMap(3, "改名")).code());
        assertEquals(200, await(teams().queryTeamList()).code);
        waitFor(() -> "改名".equals(teams().queryTeamBlock(changed).getName()));
        // The pause gives any further handling of the sync time to alter the cache before checking
        // that the unchanged team is still there.
        Thread.sleep(200);
        assertTrue(isMine(kept));
    }

    @Test
    public void queryTeamFetchesATeamFromTheServer() {
        login("kefu01", "kefu123");
        Team team = create();
        logout();

        login("lina", "lina2024");
        Result<Team> r = await(teams().queryTeam(team.getId()));
        assertEquals(200, r.code);
        assertEquals(team.getName(), r.value.getName());
        assertEquals("kefu01", r.value.getCreator());
        // The reader is not a member, so the team is fetched but not counted as the reader's own.
        assertFalse(r.value.isMyTeam());
    }

    @Test
    public void teamFieldsAreUpdated() {
        login("kefu01", "kefu123");
        String id = create().getId();
        assertEquals(200, await(teams().updateName(id, "新群名")).code);
        assertEquals(200, await(teams().updateTeam(id, TeamFieldEnum.Introduce, "介绍")).code);
        assertEquals(200, await(teams().updateTeam(id, TeamFieldEnum.Announcement, "公告")).code);
        assertEquals(200, await(teams().updateTeam(id, TeamFieldEnum.Extension, "{\"k\":1}")).code);
        assertEquals(200, await(teams().updateTeam(id, TeamFieldEnum.ICON, "http://x/icon.png")).code);

        server.Team onServer = serverTeams().team(id);
        assertEquals("新群名", onServer.name);
        assertEquals("介绍", onServer.introduce);
        assertEquals("公告", onServer.announcement);
        assertEquals("{\"k\":1}", onServer.extension);
        assertEquals("http://x/icon.png", onServer.icon);
        // Only four fields are read back from the cache; the icon is checked on the server alone.
        Team cached = teams().queryTeamBlock(id);
        assertEquals("新群名", cached.getName());
        assertEquals("介绍", cached.getIntroduce());
        assertEquals("公告", cached.getAnnouncement());
        assertEquals("{\"k\":1}", cached.getExtension());
    }

    @Test
    public void ownerSetsAMembersTeamNick() {
        login("kefu01", "kefu123");
        String id = create("zhangwei").getId();
        assertEquals(200, await(teams().updateMemberNick(id, "zhangwei", "小张")).code);
        assertEquals("小张", teams().queryTeamMemberBlock(id, "zhangwei").getTeamNick());
        // Server members are read by position: the creator is expected at index 0 and the single
        // invited account at index 1, as the mute test below also assumes.
        assertEquals("小张", serverTeams().members(id).get(1).nick);
    }

    @Test
    public void ownerAddsAndRemovesManagers() {
        login("kefu01", "kefu123");
        String id = create("zhangwei").getId();
        Result<List<TeamMember>> added = await(teams().addManagers(id, Collections.singletonList("zhangwei")));
        assertEquals(200, added.code);
        assertEquals(TeamMemberType.Manager, teams().queryTeamMemberBlock(id, "zhangwei").getType());
        assertTrue(serverTeams().members(id).get(1).isManager());

        assertEquals(200, await(teams().removeManagers(id, Collections.singletonList("zhangwei"))).code);
        assertEquals(TeamMemberType.Normal, teams().queryTeamMemberBlock(id, "zhangwei").getType());
        assertFalse(serverTeams().members(id).get(1).isManager());
    }

    @Test
    public void ownerTransfersTheTeam() {
        login("kefu01", "kefu123");
        String id = create("zhangwei").getId();
        assertEquals(200, await(teams().transferTeam(id, "zhangwei", false)).code);
        assertEquals(TeamMemberType.Owner, teams().queryTeamMemberBlock(id, "zhangwei").getType());
        assertEquals(TeamMemberType.Normal, teams().queryTeamMemberBlock(id, "kefu01").getType());
        assertEquals("zhangwei", teams().queryTeamBlock(id).getCreator());
        assertEquals("zhangwei", serverTeams().team(id).owner);
    }

    @Test
    public void invitedMemberFindsTheTeamAndAKickedOneLeaves() {
        login("kefu01", "kefu123");
        String id = create().getId();
        assertEquals(200, await(teams().addMembers(id, accounts("lina"))).code);
        // The added member is in the cache as soon as the call returns, with no sync needed.
        assertTrue(teams().queryTeamMemberBlock(id, "lina").isInTeam());
        logout();

        loginAndSync("lina", "lina2024", id);
        assertTrue(isMine(id));
        logout();

        // The owner syncs again after logging back in, so that the member entry checked after the
        // kick is read from a freshly loaded cache.
        loginAndSync("kefu01", "kefu123", id);
        assertEquals(200, await(teams().removeMember(id, "lina")).code);
        assertFalse(teams().queryTeamMemberBlock(id, "lina").isInTeam());
        assertFalse(serverTeams().isMember(id, "lina"));
    }

    @Test
    public void ownerDismissesTheTeam() {
        login("kefu01", "kefu123");
        String id = create("zhangwei").getId();
        assertEquals(200, await(teams().dismissTeam(id)).code);
        assertNull(serverTeams().team(id));
        assertFalse(isMine(id));
    }

    @Test
    public void memberQuitsTheTeam() {
        login("kefu01", "kefu123");
        String id = create("zhangwei").getId();
        logout();

        loginAndSync("zhangwei", "zw123456", id);
        assertEquals(200, await(teams().quitTeam(id)).code);
        assertFalse(serverTeams().isMember(id, "zhangwei"));
        assertFalse(isMine(id));
    }

    @Test
    public void applicationsArePassedOrRejectedByTheOwner() {
        login("kefu01", "kefu123");
        String id = create().getId();
        logout();

        login("zhangwei", "zw123456");
        Result<Team> applied = await(teams().applyJoinTeam(id, "请让我加入"));
        // 808 is what applyJoinTeam answers while the application waits for the owner; the team is
        // cached for the applicant but not as one of the applicant's own teams.
        assertEquals(808, applied.code);
        // the pending team is kept, not as mine
        assertEquals(serverTeams().team(id).name, teams().queryTeamBlock(id).getName());
        assertFalse(teams().queryTeamBlock(id).isMyTeam());
        logout();
        login("liuyang", "ly666666");
        assertEquals(808, await(teams().applyJoinTeam(id, "")).code);
        logout();

        login("kefu01", "kefu123");
        assertEquals(200, await(teams().passApply(id, "zhangwei")).code);
        // Both passing and rejecting use up an application, which is why the server holds none
        // afterwards.
        assertEquals(200, await(teams().rejectApply(id, "liuyang", "满员")).code);
        assertTrue(serverTeams().isMember(id, "zhangwei"));
        assertFalse(serverTeams().isMember(id, "liuyang"));
        assertTrue(serverTeams().applications(id).isEmpty());
        logout();

        // The passed applicant has to sync once more before the team appears as the applicant's
        // own.
        loginAndSync("zhangwei", "zw123456", id);
        assertTrue(isMine(id));
    }

    @Test
    public void teamNotificationsAreMutedAndUnmuted() {
        login("kefu01", "kefu123");
        String id = create().getId();
        assertEquals(200, await(teams().muteTeam(id, true)).code);
        assertTrue(teams().queryTeamBlock(id).mute());
        // Team mute is kept in bit 0 of the owner's member bits; masking with 1 ignores any other
        // bits, so 1 means muted and 0 unmuted.
        assertEquals(1L, serverTeams().members(id).get(0).bits & 1L);

        assertEquals(200, await(teams().muteTeam(id, false)).code);
        assertFalse(teams().queryTeamBlock(id).mute());
        assertEquals(0L, serverTeams().members(id).get(0).bits & 1L);
    }

    @Test
    public void ownerMutesAndUnmutesAMember() {
        login("kefu01", "kefu123");
        String id = create("zhangwei").getId();
        assertEquals(200, await(teams().muteTeamMember(id, "zhangwei", true)).code);
        // Counts from the cache: the one muted member appears, and after unmuting the list is
        // empty.
        assertEquals(1, teams().queryMutedTeamMembers(id).size());
        assertTrue(serverTeams().members(id).get(1).mute);

        assertEquals(200, await(teams().muteTeamMember(id, "zhangwei", false)).code);
        assertTrue(teams().queryMutedTeamMembers(id).isEmpty());
        assertFalse(serverTeams().members(id).get(1).mute);
    }

    @Test
    public void teamCategoriesAreFetched() {
        login("kefu01", "kefu123");
        Result<List<TeamProto.Team>> r = await(teams().fetchTeamCategory("kefu01", 1, 1, ""));
        assertEquals(200, r.code);
        // The server returns two categories: the first with the id cat-customer and the second of
        // the Train type.
        assertEquals(2, r.value.size());
        assertEquals("cat-customer", r.value.get(0).getId());
        assertEquals(TeamTypeEnum.Train.getValue(), r.value.get(1).getTeamType());
    }

    @Test
    public void aNormalMemberMayNotKickAddManagersOrDismissButTheOwnerMay() {
        login("kefu01", "kefu123");
        String id = create("zhangwei", "lina").getId();
        logout();

        loginAndSync("zhangwei", "zw123456", id);
        // Each refusal to a normal member returns -1; the checks below confirm that the server's
        // membership and team are unchanged.
        assertEquals(-1, await(teams().removeMember(id, "lina")).code);
        assertEquals(-1, await(teams().addManagers(id, Collections.singletonList("lina"))).code);
        assertEquals(-1, await(teams().dismissTeam(id)).code);
        assertTrue(serverTeams().isMember(id, "lina"));
        assertTrue(serverTeams().team(id) != null);
        logout();

        loginAndSync("kefu01", "kefu123", id);
        // The owner can do all three things in turn; the manager is added first, so kicking and
        // dismissing also cover a team that has a manager.
        assertEquals(200, await(teams().addManagers(id, Collections.singletonList("lina"))).code);
        assertEquals(200, await(teams().removeMember(id, "lina")).code);
        assertEquals(200, await(teams().dismissTeam(id)).code);
    }

    @Test
    public void theServersRefusalCodeReachesTheCallback() throws IOException {
        login("kefu01", "kefu123");
        String id = create().getId();
        // the server knows no such account
        assertEquals(404, await(teams().addMembers(id, accounts("nobody"))).code);
        // nor such a team, on the link
        assertEquals(404, await(teams().applyJoinTeam("no-such-team", "")).code);
        // a server out of reach: the exception ends the call
        apiOutOfReach();
        assertEquals(-1000, await(teams().updateName(id, "改名")).code);
    }
}
