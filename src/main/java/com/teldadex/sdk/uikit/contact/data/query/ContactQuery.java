/*
 * Builds contact rows for the item types given to the constructor and reports them to a listener:
 * first from local caches, then once more per server fetch that completes. read assembles every
 * row from local services in a fixed type order, filters by text, then appends department rows.
 * query calls read straight away and again after each fetch it triggers, so every callback carries
 * a complete list rather than a delta. teamId and onlyShowManager must be set before query for
 * type 3 to read the right members. Service-queue results also land in the shared
 * ServiceMemberCache.
 */
package com.teldadex.sdk.uikit.contact.data.query;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.contact.core.item.ContactInfoItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contact.core.item.MessageItem;
import com.teldadex.sdk.uikit.contact.data.listener.ContactDataListener;
import com.teldadex.sdk.uikit.contact.data.model.ContactDataResult;
import com.teldadex.sdk.uikit.contact.data.model.ContactInfo;
import com.teldadex.sdk.uikit.contact.data.model.ServiceMemberItem;
import com.teldadex.sdk.uikit.contact.data.provider.ServiceMemberCache;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.DepartServiceObserver;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.userinfo.UserInfoDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联系人查询：按 item type 读取联系人。
 * <p>
 * Types: 0 the entry of the department tree, 1 friends, 2 teams, 3 members of the team set by
 * setTeamId, 4 message records (searched only with text), 6 users of the departments, 7
 * departments and 8 users under a department, 10 customer-service groups (rows of type 6). The team
 * list codes 131073 normal teams, 131074 advanced teams, 131075 advanced teams I own or manage,
 * 131076 advanced teams I only joined and 131077 customer teams give rows of type 2.
 */
public class ContactQuery {

    /**
     * Base of the team-list codes; each type above it goes to teams, where its offset from this
     * base picks the list.
     */
    private static final int TEAM_LIST = 131072;

    /**
     * Types as given to the constructor; every check scans them through has.
     */
    private final int[] types;

    private String teamId;

    private boolean onlyShowManager;

    public ContactQuery(int... types) {
        this.types = types;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * Team members are then limited to the owner and the managers.
     */
    public void setOnlyShowManager(boolean onlyShowManager) {
        this.onlyShowManager = onlyShowManager;
    }

    /**
     * Reports the items at once from local data, then again when the server's data arrives. Types
     * 7 and 8 read text as the id of the parent department (empty: the root "0"); the other types
     * keep the items whose name or id contains text, and only a load without text asks the server.
     */
    public void query(final String text, final ContactDataListener<ContactDataResult> listener) {
        // The local result goes out synchronously, before any fetch is started.
        listener.onDataLoaded(read(text));
        // Only a load without text refreshes team members and service queues from the server,
        // while message search runs only with text.
        boolean full = TextUtils.isEmpty(text);
        final String pid = full ? "0" : text;
        // A successful fetch refills the member cache that read uses; a failed one sends no second
        // callback.
        if (has(3) && full) {
            TeamDataCache.getInstance().fetchTeamMemberList(teamId, new TeamDataCache.SimpleCallback<List<TeamMember>>() {
                @Override
                public void onResult(boolean success, List<TeamMember> result) {
                    if (success) {
                        listener.onDataLoaded(read(text));
                    }
                }
            });
        }
        if (has(7) || has(8)) {
            // The observer leaves after the first update of this department.
            final DepartServiceObserver observer = UcSTARSDKClient.getService(DepartServiceObserver.class);
            observer.observeDepartAndUserInfoUpdate(new Observer<DepartAndUserWraper>() {
                @Override
                public void onEvent(DepartAndUserWraper wraper) {
                    if (pid.equals(wraper.pid)) {
                        observer.observeDepartAndUserInfoUpdate(this, false);
                        listener.onDataLoaded(read(text));
                    }
                }
            }, true);
            UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(pid);
        }
        if (has(4) && !full) {
            // Records are appended to a fresh read of the local rows, so this callback carries
            // both; a null record list sends no callback.
            UcSTARSDKClient.getService(MsgService.class).searchAllSession(text, 0).setCallback(new RequestCallbackWrapper<List<MsgIndexRecord>>() {
                @Override
                public void onResult(int code, List<MsgIndexRecord> records, Throwable exception) {
                    if (records != null) {
                        ContactDataResult result = read(text);
                        for (MsgIndexRecord record : records) {
                            result.getItems().add(new MessageItem(record));
                        }
                        listener.onDataLoaded(result);
                    }
                }
            });
        }
        if (has(10) && full) {
            UcSTARSDKClient.getService(ServiceOnlineService.class).fetchServiceQueueList().setCallback(new RequestCallbackWrapper<List<ServiceQueue>>() {
                @Override
                public void onResult(int code, List<ServiceQueue> queues, Throwable exception) {
                    if (queues != null) {
                        // The cache is rewritten before read so the new groups appear as type-6
                        // rows.
                        cacheQueues(queues);
                        listener.onDataLoaded(read(text));
                    }
                }
            });
        }
    }

    private boolean has(int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows are added in a fixed order: tree entry, friends, teams, team-list codes, department
     * users, team members, service groups. Only these are filtered by text; department rows are
     * added after the filter.
     */
    private ContactDataResult read(String text) {
        List<ContactItem> items = new ArrayList<>();
        if (has(0)) {
            // One entry row for the whole department tree, with the root id "0" and a name from
            // StoragePaths.
            items.add(new ContactInfoItem(0, new ContactInfo("0", 0, StoragePaths.defaultName)));
        }
        if (has(1)) {
            for (String account : UcSTARSDKClient.getService(FriendService.class).getFriendAccounts()) {
                items.add(new ContactInfoItem(1, new ContactInfo(account, 1, UcUserInfoCache.getInstance().getUserDisplayName(account))));
            }
        }
        if (has(2)) {
            addTeams(items, UcSTARSDKClient.getService(TeamService.class).queryTeamListBlock());
        }
        for (int type : types) {
            // Each code above TEAM_LIST adds the team list chosen for it by teams.
            if (type > TEAM_LIST) {
                addTeams(items, teams(type));
            }
        }
        if (has(6)) {
            DepartService departService = UcSTARSDKClient.getService(DepartService.class);
            // Null text searches with the empty string; only users who belong to at least one
            // department are kept.
            for (IxteRoUserInfo user : UserInfoDao.searchUsers(text == null ? "" : text)) {
                if (!departService.getDepartIdByUser(user.getAccount()).isEmpty()) {
                    items.add(new ContactInfoItem(6, new ContactInfo(user.getAccount(), 1, user.getName())));
                }
            }
        }
        if (has(3)) {
            for (TeamMember member : TeamDataCache.getInstance().getTeamMemberList(teamId)) {
                // With onlyShowManager, members of type Normal are skipped.
                if (!onlyShowManager || member.getType() != TeamMemberType.Normal) {
                    String name = TeamDataCache.getInstance().getTeamMemberDisplayName(teamId, member.getAccount());
                    items.add(new ContactInfoItem(3, new ContactInfo(member.getAccount(), 1, name)));
                }
            }
        }
        if (has(10)) {
            // One row per business group, named by the extra of the group's first queue, which
            // cacheQueues sets to the group name. Groups are never empty, since cacheQueues
            // creates a list only when adding to it.
            for (Map.Entry<String, List<ServiceMemberItem>> group : ServiceMemberCache.membersById.entrySet()) {
                ServiceMemberItem item = new ServiceMemberItem();
                item.itemType = 6;
                item.departId = group.getKey();
                item.name = item.title = group.getValue().get(0).extra;
                items.add(item);
            }
        }
        // Plain String.contains on title or contact id, so matching is case-sensitive: text "li"
        // keeps "lisa" but not "Lisa".
        if (!TextUtils.isEmpty(text)) {
            List<ContactItem> matched = new ArrayList<>();
            for (ContactItem item : items) {
                if (contains(item.getTitle(), text) || contains(item.getContactId(), text)) {
                    matched.add(item);
                }
            }
            items = matched;
        }
        if (has(7) || has(8)) {
            // Here text is the parent department id (empty means the root "0"), and the rows added
            // below skip the text filter above.
            DepartAndUserWraper wraper = UcSTARSDKClient.getService(DepartService.class).getDepartAndUserList(TextUtils.isEmpty(text) ? "0" : text);
            for (IxteRoDepartInfo depart : wraper.departs) {
                if (has(7)) {
                    items.add(new ContactInfoItem(7, new ContactInfo(depart.getId(), 0, depart.getName())));
                }
            }
            for (IxteRoUserInfo user : wraper.users) {
                if (has(8)) {
                    items.add(new ContactInfoItem(8, new ContactInfo(user.getAccount(), 1, user.getName())));
                }
            }
        }
        return new ContactDataResult(items);
    }

    private static void addTeams(List<ContactItem> items, List<Team> teams) {
        for (Team team : teams) {
            items.add(new ContactInfoItem(2, new ContactInfo(team.getId(), 2, team.getName())));
        }
    }

    /**
     * Offset +1 gives normal teams and +5 customer teams; any other code walks the advanced teams
     * and checks the current account's member type in each.
     */
    private static List<Team> teams(int code) {
        TeamService service = UcSTARSDKClient.getService(TeamService.class);
        if (code == TEAM_LIST + 1) {
            return service.queryTeamListByTypeBlock(TeamTypeEnum.Normal);
        }
        if (code == TEAM_LIST + 5) {
            return service.queryTeamListByTypeBlock(TeamTypeEnum.Customer);
        }
        List<Team> teams = new ArrayList<>();
        for (Team team : service.queryTeamListByTypeBlock(TeamTypeEnum.Advanced)) {
            TeamMember me = TeamDataCache.getInstance().getTeamMember(team.getId(), SDKGlobal.currAccount());
            // A missing membership record counts as not a manager.
            boolean manager = me != null && me.getType() != TeamMemberType.Normal;
            // +2 keeps every advanced team and +3 those where the account's type is not Normal;
            // any other code compares false with manager. With +4, a team where the account is
            // Normal is kept and one it owns is not.
            if (code == TEAM_LIST + 2 || (code == TEAM_LIST + 3) == manager) {
                teams.add(team);
            }
        }
        return teams;
    }

    private static boolean contains(String s, String text) {
        // A null title or id never matches.
        return s != null && s.contains(text);
    }

    /**
     * Groups the queues by their parent, the business group; each queue keeps the group's name in
     * extra.
     */
    private static void cacheQueues(List<ServiceQueue> queues) {
        // Cleared first so groups and queues the server no longer returns do not linger.
        ServiceMemberCache.membersById.clear();
        for (ServiceQueue queue : queues) {
            ServiceMemberItem item = new ServiceMemberItem();
            item.name = item.title = queue.getName();
            item.teamId = queue.getId();
            item.avatar = queue.getIcon();
            item.description = queue.getIntroduce();
            item.extra = queue.getPname();
            // pid becomes the string key: queues A and B with pid 5 and C with pid 7 give "5" →
            // [A, B] and "7" → [C].
            item.departId = String.valueOf(queue.getPid());
            List<ServiceMemberItem> group = ServiceMemberCache.membersById.get(item.departId);
            if (group == null) {
                group = new ArrayList<>();
                ServiceMemberCache.membersById.put(item.departId, group);
            }
            group.add(item);
        }
    }
}
