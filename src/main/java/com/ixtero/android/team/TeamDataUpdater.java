/*
 * Keeps stored team and team member records in step with incoming changes and broadcasts each
 * change. Field changes arrive as a FieldUpdateModel keyed by integers. applyTeamUpdate and
 * updateTeamMember copy the present keys onto the cached objects, then hand them to updateTeam or
 * updateMember, which save through TeamCache and then dispatch through EventDispatcher. Removals
 * and per-member mute or nick changes write SQL built from escaped values straight to the team and
 * tuser tables, then notify. parseTeam and parseUpdateFields turn a JSON payload into the same
 * keyed field model.
 */
package com.ixtero.android.team;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.database.util.SqlEscaper;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.session.SdkSettings;
import com.ixtero.android.sdk.team.TeamServiceObserver;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 群数据更新和广播
 */
public final class TeamDataUpdater {
    /**
     * 删除群组
     */
    public static void removeTeam(final String teamId, boolean isMyself, final boolean notify) {
        // Read before any deletion so the removal event can still carry the team object.
        TeamInfo removed = TeamCache.getTeam(teamId);
        // When isMyself is true, the team row is kept but flagged; otherwise TeamCache.deleteTeam
        // removes it.
        if (isMyself) {
            // 更新 valid 标记
            String sql = "UPDATE team set valid_flag='0' where id='" + SqlEscaper.escape(teamId) + "'";
            DatabaseManager.getInstance().getDatabase().execSQL(sql);
        } else {
            TeamCache.deleteTeam(teamId);
        }

        // 更新群成员valid标记
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(teamId) + "'";
        // Runs in both branches, so every member row of the team is flagged whichever way the team
        // row was handled.
        DatabaseManager.getInstance().getDatabase().execSQL(sql);

        SdkSettings.setTeamTimetag(teamId, 0L);

        if (notify) {
            EventDispatcher.notifyTeamRemove(removed);
        }
    }

    /**
     * 个人屏蔽状态设置
     *
     * @param member
     */
    private static void syncMemberMute(final TeamMemberInfo member) {
        // Only the current account's own member record can change the team's mute flag.
        if (member.getAccount().equals(SDKGlobal.currAccount())) {
            final boolean teamMute = TeamMemberHelper.isMute(member.getBitConfig());
            TeamInfo realTeam = TeamCache.getTeam(member.getTid());
            // The mute bit of the incoming config is compared with the mute bit of the config
            // TeamCache currently reports for me. For example, if the cached config is not muted
            // and the new one is, the team gets setMute(true) and an update event. If the two
            // agree, nothing happens.
            if (TeamMemberHelper.isMute(TeamCache.queryMyBitConfig(member.getTid())) != teamMute) { // 更新team缓存
                if (realTeam != null) {
                    realTeam.setMute(teamMute);
                    EventDispatcher.notifyTeamUpdate(realTeam);
                }
            }
        }
    }

    /**
     * 将群成员标记为无效
     *
     * @param teamId
     */
    public static void invalidateTeamMembers(final String teamId) {
        // Flags members exactly as removeTeam does, but leaves the team row, the timetag and
        // events untouched.
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(teamId) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
    }

    /**
     * Does nothing when the team is not cached. Keys without a case in the switch are skipped.
     */
    public static void applyTeamUpdate(final String teamId, final FieldUpdateModel info) {
        TeamInfo team = TeamCache.getTeam(teamId);
        if (team != null) {
            for (int i = 0; i < info.values.size(); i++) {
                int key = info.keyAt(i);
                switch (key) {
                    case 3:
                        team.setName(info.valueAt(i));
                        break;
                    case 12:
                        // Numeric fields are read by key with getLong or getInteger, while text
                        // fields are read by position with valueAt(i).
                        team.setConfigBits(info.getLong(key));
                        break;
                    case 100:
                        // Only the value 1 sets myTeam to true; any other number sets it to false.
                        if (info.getInteger(key) == 1) {
                            team.setMyTeam(true);
                        } else {
                            team.setMyTeam(false);
                        }
                        break;
                    case 14:
                        team.setIntroduce(info.valueAt(i));
                        break;
                    case 15:
                        team.setAnnouncement(info.valueAt(i));
                        break;
                    case 16:
                        team.setVerifyType(info.getInteger(key));
                        break;
                    case 18:
                        team.setExtension(info.valueAt(i));
                        break;
                    case 19:
                        team.setExtServer(info.valueAt(i));
                        break;
                    case 20:
                        team.setIcon(info.valueAt(i));
                        break;
                    case 21:
                        team.setBeInviteMode(info.getInteger(key));
                        break;
                    case 22:
                        team.setInviteMode(info.getInteger(key));
                        break;
                    case 23:
                        team.setUpdateTeamMode(info.getInteger(key));
                        break;
                    case 24:
                        team.setUpdateExtMode(info.getInteger(key));
                        break;
                    case 25:
                        team.setMuteMode(info.getInteger(key));
                        break;
                }
            }
            // Saved and broadcast once, after all fields have been applied.
            updateTeam(team);
        }
    }
    public static void updateTeam(TeamInfo team) {
        // Mute is recomputed from my cached bit config on every save, so it overrides any mute
        // value already on the object.
        team.setMute(TeamMemberHelper.isMute(TeamCache.queryMyBitConfig(team.getId())));
        List<Team> teams = new ArrayList<>(1);
        teams.add(team);
        TeamCache.saveTeams(teams);
        EventDispatcher.notifyTeamUpdate(team);
    }

    public static void updateTeamMember(FieldUpdateModel info) {
        // 1: 群id, 3: 成员帐号
        TeamMemberInfo member = TeamCache.getTeamMember(info.get(1), info.get(3));
        if (member != null) {
            // Each field changes only when its key is present; absent keys keep the cached values.
            if (info.has(5)) {
                member.setTeamNick(info.get(5));
            }
            if (info.has(7)) {
                member.setBitConfig(info.getLong(7));
            }
            if (info.has(12)) {
                member.setCustomInfo(info.get(12));
            }
            if (info.has(13)) {
                member.setType(info.getInteger(13));
            }

            updateMember(member);
        }
    }
    public static void updateMember(TeamMemberInfo member) {
        // The mute sync runs before the save and the member event, so any team update event it
        // raises is dispatched first.
        syncMemberMute(member);
        List<TeamMember> members = new ArrayList<>(1);
        members.add(member);
        TeamCache.saveTeamMembers(members);
        EventDispatcher.notifyMemberUpdate(member);
    }

    public static void updateMembers(List<TeamMember> members) {
        // Raw cast: every element must be a TeamMemberInfo, or the loop throws ClassCastException.
        for (TeamMemberInfo m : (List<TeamMemberInfo>) (List) members) {
            syncMemberMute(m);
        }
        // One save and one batch event cover the whole list.
        TeamCache.saveTeamMembers(members);
        EventDispatcher.notifyMembersUpdate(members);
    }

    public static void removeMember(String teamId, String account) {
        // remove from db
        String sql = "update tuser set valid='0' where tid='" + SqlEscaper.escape(teamId) + "' and account='" + SqlEscaper.escape(account) + "'";
        // Flags only the single row that matches both the team and the account.
        DatabaseManager.getInstance().getDatabase().execSQL(sql);


        // Looked up after the row is flagged. The event fires only if the cache returns a member.
        TeamMemberInfo m = TeamCache.getTeamMember(teamId, account);
        if (m != null) {
            // The observer key is the observer's simple class name followed by
            // "/observeMemberRemove".
            EventDispatcher.notifyObservers(TeamServiceObserver.class.getSimpleName() + "/observeMemberRemove", m);
        }
    }

    /**
     * Each account gets its own SQL update and at most one event. An empty list does nothing.
     */
    public static void removeMembers(String teamId, List<String> accounts) {
        for (String account : accounts) {
            removeMember(teamId, account);
        }
    }

    public static void setMemberMute(String teamId, String account, boolean mute) {
        // The mute state is stored as '1' or '0'.
        String sql = "update tuser set mute='" + (mute ? 1 : 0) + "' where tid='" + SqlEscaper.escape(teamId) + "' and account='" + SqlEscaper.escape(account) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
        // The event passes whatever the cache returns after the write.
        TeamMemberInfo m = TeamCache.getTeamMember(teamId, account);
        EventDispatcher.notifyMemberUpdate(m);
    }

    public static void setMemberNick(String teamId, String account, String nickName) {
        // The nickname is escaped the same way as the ids.
        String sql = "update tuser set nick='" + SqlEscaper.escape(nickName) + "' where tid='" + SqlEscaper.escape(teamId) + "' and account='" + SqlEscaper.escape(account) + "'";
        DatabaseManager.getInstance().getDatabase().execSQL(sql);
        TeamMemberInfo m = TeamCache.getTeamMember(teamId, account);
        EventDispatcher.notifyMemberUpdate(m);
    }


    public static TeamInfo parseTeam(String value) {

        // Null or empty input returns null without parsing.
        if (!TextUtils.isEmpty(value)) {
            try {
                // The payload needs an object under "tinfo". Bad JSON, a missing key or a
                // non-numeric field key raises an exception, and the catch below turns it into
                // null.
                JSONObject json = new JSONObject(value);
                // 格式转换
                return TeamInfo.fromFields(parseUpdateFields(json.getJSONObject("tinfo")));
            } catch (Exception e) {
                // 解析失败时返回 null
            }
        }

        return null;
    }

    public static FieldUpdateModel parseUpdateFields(JSONObject json) {
        FieldUpdateModel fields = new FieldUpdateModel();
        // Each key must parse as an int, and each value is stored as a string. For example,
        // {"3":"abc"} becomes put(3, "abc"), while a key such as "name" throws
        // NumberFormatException.
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            fields.put(Integer.parseInt(key), JsonUtils.getString(json, key));
        }

        return fields;
    }
}
