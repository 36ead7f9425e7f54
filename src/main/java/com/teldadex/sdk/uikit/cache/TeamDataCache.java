/*
 * Keeps teams by id and their members by team and account. The maps are filled from the SDK's
 * stored data and kept current by four SDK observers, which update the maps and then tell
 * registered team or member observers. buildCache loads the stored teams synchronously and starts
 * a server refresh. On a miss, lookups fall back to a blocking SDK read, while the fetch methods
 * use the asynchronous query and report through SimpleCallback. Server changes reach the maps only
 * after CacheManager has called registerObservers(true).
 */
package com.teldadex.sdk.uikit.cache;

import android.text.TextUtils;

import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群及群成员缓存
 */
public class TeamDataCache {

    private static TeamDataCache instance;

    /**
     * Concurrent maps are used, so observer callbacks and lookups need no lock of their own.
     */
    private Map<String, Team> teams = new ConcurrentHashMap<>();
    /**
     * Members by team id, then by account.
     */
    private Map<String, Map<String, TeamMember>> members = new ConcurrentHashMap<>();

    /**
     * The observer lists are copy-on-write, so an observer may unregister itself while being
     * notified.
     */
    private List<TeamDataChangedObserver> teamObservers = new CopyOnWriteArrayList<>();
    private List<TeamMemberDataChangedObserver> memberObservers = new CopyOnWriteArrayList<>();

    public interface TeamDataChangedObserver {
        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    public interface TeamDataObserver extends TeamDataChangedObserver {
    }

    public interface TeamMemberDataChangedObserver {
        void onUpdateTeamMember(List<TeamMember> members);

        void onRemoveTeamMember(TeamMember member);
    }

    /**
     * success is true when the SDK answered 200.
     */
    public interface SimpleCallback<T> {
        void onResult(boolean success, T result);
    }

    public static synchronized TeamDataCache getInstance() {
        if (instance == null) {
            instance = new TeamDataCache();
        }
        return instance;
    }

    /**
     * Loads the stored teams and asks the server for the teams changed since the last fetch,
     * which arrive through teamUpdateObserver.
     */
    void buildCache() {
        // Emptying first drops teams and members the account has left, since only the stored list
        // is read back.
        clearCache();
        for (Team team : service().queryTeamListBlock()) {
            teams.put(team.getId(), team);
        }
        // The reply is not read here; changed teams come through teamUpdateObserver, which both
        // caches and announces them.
        service().queryTeamList();
    }

    void clearCache() {
        teams.clear();
        members.clear();
    }

    private static TeamService service() {
        return UcSTARSDKClient.getService(TeamService.class);
    }

    /**
     * A miss reads the SDK's stored team and keeps it, as getTeamMember does for members.
     */
    public Team getTeamById(String teamId) {
        // A miss caches only a non-null result, so an unknown id is asked of the SDK again on
        // every call. This read blocks the calling thread.
        Team team = teams.get(teamId);
        if (team == null) {
            team = service().queryTeamBlock(teamId);
            if (team != null) {
                teams.put(teamId, team);
            }
        }
        return team;
    }

    public void fetchTeam(String teamId, final SimpleCallback<Team> callback) {
        Team team = teams.get(teamId);
        // A cached team answers at once on the calling thread; otherwise the callback runs when
        // the SDK's request completes.
        if (team != null) {
            callback.onResult(true, team);
            return;
        }
        service().queryTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team result, Throwable exception) {
                // Only a 200 that carries a team is cached, but success follows the code alone. A
                // 200 with a null result therefore reaches the callback as true with null.
                if (code == 200 && result != null) {
                    teams.put(result.getId(), result);
                }
                callback.onResult(code == 200, result);
            }
        });
    }

    /**
     * The cached teams of the type that the current account is in.
     */
    public List<Team> getAllTeamsByType(TeamTypeEnum type) {
        List<Team> result = new ArrayList<>();
        for (Team team : teams.values()) {
            // Teams whose isMyTeam is false are skipped even when the type matches. No SDK read
            // happens here, so teams not yet cached are missing from the result.
            if (team.getType() == type && team.isMyTeam()) {
                result.add(team);
            }
        }
        return result;
    }

    private Map<String, TeamMember> membersOf(String teamId) {
        Map<String, TeamMember> map = members.get(teamId);
        if (map == null) {
            // putIfAbsent followed by get keeps one map per team when two threads miss at once;
            // the losing thread's new map is discarded.
            members.putIfAbsent(teamId, new ConcurrentHashMap<String, TeamMember>());
            map = members.get(teamId);
        }
        return map;
    }

    private void putMember(TeamMember member) {
        // Each member is filed under its own tid, so one list of updates can span several teams.
        membersOf(member.getTid()).put(member.getAccount(), member);
    }

    public TeamMember getTeamMember(String teamId, String account) {
        // As a side effect this creates an empty member map for the team, even when nothing is
        // found.
        TeamMember member = membersOf(teamId).get(account);
        if (member == null) {
            member = service().queryTeamMemberBlock(teamId, account);
            if (member != null) {
                putMember(member);
            }
        }
        return member;
    }

    public void fetchTeamMember(String teamId, String account, final SimpleCallback<TeamMember> callback) {
        TeamMember member = membersOf(teamId).get(account);
        // Works like fetchTeam: a cached member answers at once, and any other member after the
        // SDK request.
        if (member != null) {
            callback.onResult(true, member);
            return;
        }
        service().queryTeamMember(teamId, account).setCallback(new RequestCallbackWrapper<TeamMember>() {
            @Override
            public void onResult(int code, TeamMember result, Throwable exception) {
                if (code == 200 && result != null) {
                    putMember(result);
                }
                callback.onResult(code == 200, result);
            }
        });
    }

    /**
     * The members cached so far; fetchTeamMemberList loads the whole list.
     */
    public List<TeamMember> getTeamMemberList(String teamId) {
        // Returns a copy, so callers may change it. A team never fetched yields an empty list.
        return new ArrayList<>(membersOf(teamId).values());
    }

    /**
     * Always asks the SDK, which decides whether its stored list must be refreshed from the
     * server. The answer replaces the team's cached members.
     */
    public void fetchTeamMemberList(final String teamId, final SimpleCallback<List<TeamMember>> callback) {
        service().queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable exception) {
                if (code == 200 && result != null) {
                    // Clearing before refilling drops members who have left. On a failed request
                    // the old members stay. A member listed twice keeps the last entry.
                    Map<String, TeamMember> map = membersOf(teamId);
                    map.clear();
                    for (TeamMember member : result) {
                        map.put(member.getAccount(), member);
                    }
                }
                // No member observers are told of this replacement.
                callback.onResult(code == 200, result);
            }
        });
    }

    /**
     * The member's nick in the team, null when the member is unknown.
     */
    public String getTeamNick(String teamId, String account) {
        TeamMember member = getTeamMember(teamId, account);
        return member == null ? null : member.getTeamNick();
    }

    /**
     * The team nick, else the user's display name.
     */
    public String getTeamMemberDisplayName(String teamId, String account) {
        // Example: the nick "Lead" is returned as "Lead". An empty or null nick for account "u1"
        // falls back to UcUserInfoCache, which gives the user's name or "u1" itself.
        String nick = getTeamNick(teamId, account);
        return TextUtils.isEmpty(nick) ? UcUserInfoCache.getInstance().getUserDisplayName(account) : nick;
    }

    public String getMemberDisplayName(String teamId, String account) {
        return getTeamMemberDisplayName(teamId, account);
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer) {
        // Duplicate registrations are ignored, so each observer gets one call per change.
        if (!teamObservers.contains(observer)) {
            teamObservers.add(observer);
        }
    }

    public void unregisterTeamDataChangedObserver(TeamDataChangedObserver observer) {
        teamObservers.remove(observer);
    }

    public void registerTeamDataObserver(TeamDataObserver observer) {
        registerTeamDataChangedObserver(observer);
    }

    public void unregisterTeamDataObserver(TeamDataObserver observer) {
        unregisterTeamDataChangedObserver(observer);
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer) {
        if (!memberObservers.contains(observer)) {
            memberObservers.add(observer);
        }
    }

    public void unregisterTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer) {
        memberObservers.remove(observer);
    }

    // / 群资料变更 @{
    private Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> updated) {
            for (Team team : updated) {
                // The map is updated before observers run, so getTeamById inside onUpdateTeams
                // already returns the new team.
                teams.put(team.getId(), team);
            }
            for (TeamDataChangedObserver observer : teamObservers) {
                observer.onUpdateTeams(updated);
            }
        }
    };

    private Observer<Team> teamRemoveObserver = new Observer<Team>() {
        @Override
        public void onEvent(Team team) {
            teams.remove(team.getId());
            // The team's members are removed with it, so a later membersOf call starts with an
            // empty map.
            members.remove(team.getId());
            for (TeamDataChangedObserver observer : teamObservers) {
                observer.onRemoveTeam(team);
            }
        }
    };

    // / 群成员变更 @{
    private Observer<List<TeamMember>> memberUpdateObserver = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> updated) {
            for (TeamMember member : updated) {
                putMember(member);
            }
            for (TeamMemberDataChangedObserver observer : memberObservers) {
                observer.onUpdateTeamMember(updated);
            }
        }
    };

    private Observer<TeamMember> memberRemoveObserver = new Observer<TeamMember>() {
        @Override
        public void onEvent(TeamMember member) {
            // This goes through membersOf, so a removal for an uncached team leaves an empty map
            // behind.
            membersOf(member.getTid()).remove(member.getAccount());
            for (TeamMemberDataChangedObserver observer : memberObservers) {
                observer.onRemoveTeamMember(member);
            }
        }
    };

    void registerObservers(boolean register) {
        // All four observers switch together, and passing false detaches the same instances.
        TeamServiceObserver service = UcSTARSDKClient.getService(TeamServiceObserver.class);
        service.observeTeamUpdate(teamUpdateObserver, register);
        service.observeTeamRemove(teamRemoveObserver, register);
        service.observeMemberUpdate(memberUpdateObserver, register);
        service.observeMemberRemove(memberRemoveObserver, register);
    }
}
