/*
 * Implements the team operations of the SDK on top of a local team cache, a local database and a
 * remote API. Queries read TeamCache or run SQL on the team and tuser tables, and refresh from the
 * server when a stored sync time says the local copy is stale. Mutations first check membership
 * and role against cached member records and fail with -1 locally when a check fails. Otherwise
 * they send a protobuf request through ApiClientProvider or a request object through
 * RequestDispatcher, write the accepted change back through TeamDataUpdater or TeamCache, and then
 * complete the InvocationTx that was taken at the start of the call. Callers receive results only
 * through that transaction; the returned futures are null or empty.
 */
package com.ixtero.android.service.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.biz.response.group.GroupAdmitItemResponse;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.database.util.SqlEscaper;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.ExtensionCodec;
import com.ixtero.android.retrofitnetwork.entity.CreateTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.CreateTeamResProto;
import com.ixtero.android.retrofitnetwork.entity.DismissTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.DismissTeamResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamCategoryReq;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamInfoReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamInfoResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamMembersReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamMembersResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsResProto;
import com.ixtero.android.retrofitnetwork.entity.QuitTeamReqProto;
import com.ixtero.android.retrofitnetwork.entity.QuitTeamResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamAddManagersReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamAddManagersResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamChangeToAdvanceReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamChangeToAdvanceResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamInviteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamInviteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamKickMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamKickMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRelieveMuteMemberReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRelieveMuteMemberResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRemoveManagersReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamRemoveManagersResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamTransferReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamTransferResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateAnnouncementReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateAnnouncementResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateExtensionReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateExtensionResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIconReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIconResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIntroduceReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIntroduceResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateMemberNickReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateMemberNickResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateNameReqProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateNameResProto;
import com.ixtero.android.retrofitnetwork.entity.TeamUserProto;
import com.ixtero.android.retrofitnetwork.entity.UserProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamBeInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamInviteModeEnum;
import com.ixtero.android.sdk.team.constant.TeamMemberType;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.constant.TeamUpdateModeEnum;
import com.ixtero.android.sdk.team.constant.VerifyTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.SdkSettings;
import com.ixtero.android.session.api.ApiClientProvider;
import com.ixtero.android.session.callback.ResponseCallback;
import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.session.request.team.FieldUpdateRequest;
import com.ixtero.android.session.request.team.JoinReplyRequest;
import com.ixtero.android.session.request.team.JoinTeamRequest;
import com.ixtero.android.session.request.team.TeamFieldUpdateRequest;
import com.ixtero.android.session.request.team.TeamInviteReplyRequest;
import com.ixtero.android.team.TeamCache;
import com.ixtero.android.team.TeamDataUpdater;
import com.ixtero.android.team.TeamInfo;
import com.ixtero.android.team.TeamMemberInfo;
import com.ixtero.android.userinfo.FriendSettingsStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every asynchronous method takes the current InvocationTx from InvocationServiceBase before it
 * sends anything, and the network callbacks capture that instance so they can complete it later.
 * The futures these methods return are null, or an anonymous future whose setCallback does
 * nothing, so results only reach callers through the transaction. Methods whose names end in Block
 * read the cache or the database on the calling thread and return directly.
 */
public class TeamServiceImpl extends InvocationServiceBase implements TeamService {
    /**
     * Validates a field map before anything is sent: each value must be an instance of its key's
     * declared field type, and the key must not be undefined. A failing entry throws
     * IllegalArgumentException naming the key and the expected class. The undefined check runs
     * only after the type test passes, so an undefined key whose value has the wrong type reports
     * the type message. An empty map passes without error.
     */
    private static void checkFieldTypes(Map<TeamFieldEnum, Serializable> teamFields) {
        for (Map.Entry<TeamFieldEnum, Serializable> msg : teamFields.entrySet()) {
            // Class.isInstance is false for null, so any entry with a null value fails here with
            // the type message, whatever its key.
            if (!msg.getKey().getFieldType().isInstance(msg.getValue())) {
                throw new IllegalArgumentException("type of TeamFieldEnum." + msg.getKey().name() + " wrong, should be " + msg.getKey().getFieldType().getName());
            } else if (msg.getKey() == TeamFieldEnum.undefined) {
                throw new IllegalArgumentException("undefined team field");
            }
        }
    }

    /**
     * Turns a validated field map into a FieldUpdateModel keyed by each TeamFieldEnum's
     * getValue(). String values are stored as they are, the enum-typed values as their own
     * getValue() codes, and Integer values unboxed. A field whose declared type is none of the
     * listed classes is skipped, and a null or empty map yields an empty model. Every caller then
     * adds the team id under key 1 before handing the model on.
     */
    private static FieldUpdateModel buildTeamFields(Map<TeamFieldEnum, Serializable> teamFields) {
        FieldUpdateModel fieldUpdateModel = new FieldUpdateModel();
        if (teamFields != null && teamFields.size() > 0) {
            Serializable value;
            for (Map.Entry<TeamFieldEnum, Serializable> entry : teamFields.entrySet()) {
                TeamFieldEnum teamField = entry.getKey();
                value = entry.getValue();
                // The branches compare the key's declared field type, not the runtime class of the
                // value. The casts hold because every caller in this class runs checkFieldTypes on
                // the same map first.
                if (teamField.getFieldType() == String.class) {
                    fieldUpdateModel.put(teamField.getValue(), (String) value);
                } else if (teamField.getFieldType() == VerifyTypeEnum.class) {
                    fieldUpdateModel.put(teamField.getValue(), ((VerifyTypeEnum) value).getValue());
                } else if (teamField.getFieldType() == TeamInviteModeEnum.class) {
                    fieldUpdateModel.put(teamField.getValue(), ((TeamInviteModeEnum) value).getValue());
                } else if (teamField.getFieldType() == TeamBeInviteModeEnum.class) {
                    fieldUpdateModel.put(teamField.getValue(), ((TeamBeInviteModeEnum) value).getValue());
                } else if (teamField.getFieldType() == TeamUpdateModeEnum.class) {
                    fieldUpdateModel.put(teamField.getValue(), ((TeamUpdateModeEnum) value).getValue());
                } else if (teamField.getFieldType() == TeamExtensionUpdateModeEnum.class) {
                    fieldUpdateModel.put(teamField.getValue(), ((TeamExtensionUpdateModeEnum) value).getValue());
                } else if (teamField.getFieldType() == Integer.class) {
                    fieldUpdateModel.put(teamField.getValue(), ((Integer) value).intValue());
                }
            }
        }
        return fieldUpdateModel;
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        // Cache-only lookup with no network request. The result is whatever TeamCache holds for
        // this id.
        return TeamCache.getTeam(teamId);
    }

    @Override
    public int queryTeamCountBlock() {
        // Stays 0 when the query yields no cursor or no row, so a missing table result reads as
        // zero teams.
        int num = 0;
        // Counts only the rows whose valid_flag and member_flag columns are both '1'. Flag values
        // are compared as text.
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT COUNT(*) from team where valid_flag='1' and member_flag='1'");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                num = cursor.getInt(0);
            }
            // The cursor is closed here on every path that obtained one, including the path where
            // moveToNext found no row.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return num;
    }

    @Override
    public int queryTeamCountByTypeBlock(TeamTypeEnum type) {
        // The base query is the same as in queryTeamCountBlock, with a type filter appended when a
        // type is given.
        int num = 0;
        // a null type counts the teams of every type
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT COUNT(*) from team where valid_flag='1' and member_flag='1'"
                + (type == null ? "" : " and type='" + type.getValue() + "'"));
        // For example, a type whose getValue() is 1 adds " and type='1'" to the query. A null type
        // leaves the query identical to queryTeamCountBlock.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                num = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return num;
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {

        // The transaction is captured here, before the request, because the Retrofit callback runs
        // later and has to complete this same instance.
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        final String lastAccount = SDKGlobal.currAccount() + "_group";
        // This is the time of the last non-empty list fetch. A value of 0 makes the request a full
        // fetch, and it also lets the reply handler prune cached teams that the reply leaves out.
        long time = SdkSettings.getTeamListTime();
        final String account = SDKGlobal.currAccount();
        // With no logged-in account, the transaction is completed with the short result 1 and no
        // request is sent. The method then returns an inert future.
        if (TextUtils.isEmpty(account)) {
            tx.setResult((short) 1).processResult();
            return new InvocationFuture<List<Team>>() {
                @Override
                public void setCallback(RequestCallback<List<Team>> callback) {
                }
            };
        }
        // Marks the request start so the log line in the callback can report how long the fetch
        // took.
        final long start = System.currentTimeMillis();

        // The request sends the current account and the stored list time, so the server can return
        // only the teams changed since then.
        FetchTeamsReqProto.FetchTeamsReq fetchTeamsReq = FetchTeamsReqProto.FetchTeamsReq.newBuilder().setUsername(account).setUpdatetime(time).build();
        ApiClientProvider.getApi().fetchTeams(fetchTeamsReq, new Callback<FetchTeamsResProto.FetchTeamsRes>() {
            @Override
            public void onResponse(Call<FetchTeamsResProto.FetchTeamsRes> call, Response<FetchTeamsResProto.FetchTeamsRes> response) {
                // Only replies without an error body are processed. A null body ends the handler
                // at the next check.
                if (response != null && response.errorBody() == null) {
                    FetchTeamsResProto.FetchTeamsRes body = response.body();
                    if (body == null) {
                        return;
                    }
                    List<TeamProto.Team> teamsList = body.getTeamsList();
                    final List<Team> teams = new ArrayList<>();
                    final List<String> teamIds = new ArrayList<>();
                    for (TeamProto.Team team : teamsList) {
                        // Maps the numeric team type to the enum. Normal is the default, and each
                        // later check can replace it, so a value matching no listed type stays
                        // Normal. For example, a proto type equal to
                        // TeamTypeEnum.Customer.getValue() yields Customer. searchTeam uses
                        // typeOfValue for the same mapping instead.
                        TeamTypeEnum teamTypeEnum = TeamTypeEnum.Normal;
                        if (team.getTeamType() == TeamTypeEnum.Advanced.getValue()) {
                            teamTypeEnum = TeamTypeEnum.Advanced;
                        }
                        if (team.getTeamType() == TeamTypeEnum.Customer.getValue()) {
                            teamTypeEnum = TeamTypeEnum.Customer;
                        }
                        if (team.getTeamType() == TeamTypeEnum.Train.getValue()) {
                            teamTypeEnum = TeamTypeEnum.Train;
                        }
                        TeamInfo teamInfo = TeamInfo.fromProto(teamTypeEnum, team);
                        teams.add(teamInfo);
                        // The ids are kept separately so the background thread can prune cached
                        // teams that are not in this reply.
                        teamIds.add(team.getId());
                    }

                    // the account changed while the request was running
                    if (!TextUtils.equals(account, SDKGlobal.currAccount())) {
                        // Nothing from this reply is cached or announced; the transaction ends
                        // with 509. The list time is left unchanged as well.
                        tx.setResultCode(509).processResult();
                        return;
                    }
                    LogWrapper.infoUI("TeamServiceImpl: queryTeamList1 " + (System.currentTimeMillis() - start));
                    // Starts a second timer, which the queryTeamList2 log line reports.
                    final long start2 = System.currentTimeMillis();
                    // Saving and pruning run on a separate thread. The notification and the
                    // transaction result below can therefore be delivered before the rows reach
                    // the cache. Only a full fetch (no stored time) prunes: a later reply holds
                    // just the teams changed since that time.
                    if (teams.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    TeamCache.saveTeams(teams);
                                    if (time == 0) {
                                        // Pruning runs after saveTeams on the same thread, so the
                                        // teams just saved are listed in teamIds and are kept.
                                        // Only cached teams absent from this full reply are
                                        // deleted.
                                        removeStaleTeams(teamIds);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }

                    // The size in this log line is the reply's team count, not the number of rows
                    // in the cache.
                    LogWrapper.infoUI("TeamServiceImpl: queryTeamList2 " + (System.currentTimeMillis() - start2) + " size=" + teams.size());

                    // A non-empty reply is announced, stores the current SDK time as the new list
                    // time, and becomes the success result. An empty reply ends with 200 and no
                    // result, and it keeps the old list time, so the next call asks from the same
                    // point.
                    if (teams.size() > 0) {
                        EventDispatcher.notifyTeamsUpdated(teams);
                        SdkSettings.setTeamListTime(SDKTimeManager.getInstance().getCurrentTime());
                        tx.setSuccessResult(teams).processResult();
                    } else {
                        tx.setResultCode(200).processResult();
                    }
                }
            }

            @Override
            public void onFailure(Call<FetchTeamsResProto.FetchTeamsRes> call, Throwable t) {
                // A transport failure hands the Throwable to the transaction, and nothing is
                // cached.
                tx.setException(t).processResult();
            }
        });

        // The caller is given an inert future; setCallback ignores the callback it is passed.
        return new InvocationFuture<List<Team>>() {
            @Override
            public void setCallback(RequestCallback<List<Team>> callback) {
            }
        };
    }

    /**
     * Deletes cached teams whose id is missing from a full fetch's id list. If either the
     * cache or the id list is empty, nothing is deleted, so an empty reply never clears the cache.
     */
    private void removeStaleTeams(List<String> teamIds) {
        // Reads the whole cached list through queryTeamListBlock. For example, with cached teams
        // A, B and C and ids [A, C], only B is deleted. Each membership test is a linear search of
        // teamIds.
        List<Team> teams = this.queryTeamListBlock();
        if (teams != null && teams.size() != 0 && teamIds != null && teamIds.size() != 0) {
            for (Team team : teams) {
                if (!teamIds.contains(team.getId())) {
                    TeamCache.deleteTeam(team.getId());
                }
            }
        }
    }

    @Override
    public InvocationFuture<Team> queryTeam(final String teamId) {
        final InvocationTx invocationTx = InvocationServiceBase.getInvocationTx();
        // A cache hit completes the transaction at once with 200 and the cached team. A miss
        // delegates to searchTeam, which takes the transaction again through getInvocationTx, so
        // the local invocationTx is used only on the hit path.
        final TeamInfo team = TeamCache.getTeam(teamId);
        if (team == null) {
            searchTeam(teamId);
        } else {
            replyWithTeamResult(invocationTx, 200, team);
        }
        return null;
    }

    @Override
    public InvocationFuture<Team> searchTeam(String teamId) {
        InvocationTx tx = InvocationServiceBase.getInvocationTx();
        // The request always sends the Advanced type value, whatever the type of the team being
        // looked up.
        FetchTeamInfoReqProto.FetchTeamInfoReq fetchTeamInfoReq = FetchTeamInfoReqProto.FetchTeamInfoReq.newBuilder().setTeamId(teamId).setType(TeamTypeEnum.Advanced.getValue()).build();
        ApiClientProvider.getApi().fetchTeamInfo(fetchTeamInfoReq, new Callback<FetchTeamInfoResProto.FetchTeamInfoRes>() {
            @Override
            public void onResponse(Call<FetchTeamInfoResProto.FetchTeamInfoRes> call, Response<FetchTeamInfoResProto.FetchTeamInfoRes> response) {
                if (response != null && response.errorBody() == null) {
                    FetchTeamInfoResProto.FetchTeamInfoRes body = response.body();
                    TeamProto.Team team = body.getTeam();
                    try {
                        if (team != null) {
                            // Here the type is resolved with typeOfValue, unlike the if-chain in
                            // queryTeamList.
                            TeamTypeEnum teamTypeEnum = TeamTypeEnum.typeOfValue(team.getTeamType());
                            TeamInfo teamInfo = TeamInfo.fromProto(teamTypeEnum, team);
                            TeamInfo tempTeam = TeamCache.getTeam(teamInfo.getId());
                            // A team the cache already marks as the user's team keeps member flag
                            // 1 when the fetched copy is written back. This stops a plain lookup
                            // from clearing that flag.
                            if (tempTeam != null && tempTeam.isMyTeam()) {
                                teamInfo.setMemberFlag(1);
                            }
                            // The cache is updated before the transaction completes, so a caller
                            // reacting to the result finds the new copy in TeamCache.
                            TeamDataUpdater.updateTeam(teamInfo);
                            tx.setResultCode(200).setResult(teamInfo).processResult();
                        } else {
                            // A reply without a team ends with -1.
                            tx.setResultCode(-1).processResult();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<FetchTeamInfoResProto.FetchTeamInfoRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });

        return null;
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamListById(List<String> teamIds) {
        // Resolved from the cache alone. The transaction is completed before this method returns.
        List<Team> teams = TeamCache.getTeamsByIds(teamIds);
        InvocationServiceBase.getInvocationTx().setSuccessResult(teams).processResult();
        return null;
    }

    @Override
    public List<Team> queryTeamListBlock() {
        return TeamCache.getAllTeams();
    }

    @Override
    public List<Team> queryTeamListByIdBlock(List<String> teamIds) {
        // Same cache lookup as queryTeamListById, returned directly instead of through a
        // transaction.
        return TeamCache.getTeamsByIds(teamIds);
    }

    @Override
    public InvocationFuture<List<Team>> queryTeamListByType(TeamTypeEnum teamType) {
        // Also completes the transaction synchronously, from the cached teams of the given type.
        List<Team> teams = TeamCache.getTeamsByType(teamType);
        InvocationServiceBase.getInvocationTx().setSuccessResult(teams).processResult();
        return null;
    }

    @Override
    public List<Team> queryTeamListByTypeBlock(TeamTypeEnum teamType) {
        return TeamCache.getTeamsByType(teamType);
    }

    @Override
    public InvocationFuture<TeamMember> queryTeamMember(final String teamId, final String account) {
        InvocationTx tx = InvocationServiceBase.getInvocationTx();
        // The whole member list of the team is fetched only when needsMemberRefresh reports stale
        // data. Otherwise the member is answered from the cache by replyWithTeamMember.
        if (needsMemberRefresh(teamId)) {
            final String currentAccount = SDKGlobal.currAccount();
            // With no logged-in account, the transaction ends with the short result 1 and no
            // request is sent.
            if (TextUtils.isEmpty(currentAccount)) {
                tx.setResult((short) 1).processResult();
                return null;
            }
            TeamInfo team = TeamCache.getTeam(teamId);
            // The request carries the team's cached type and no update time, unlike
            // queryMemberList, which sends the stored member time.
            FetchTeamMembersReqProto.FetchTeamMembersReq fetchTeamMembersReq = FetchTeamMembersReqProto.FetchTeamMembersReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).build();

            ApiClientProvider.getApi().fetchTeamMembers(fetchTeamMembersReq, new Callback<FetchTeamMembersResProto.FetchTeamMembersRes>() {
                @Override
                public void onResponse(Call<FetchTeamMembersResProto.FetchTeamMembersRes> call, Response<FetchTeamMembersResProto.FetchTeamMembersRes> response) {
                    if (response != null && response.errorBody() == null) {
                        FetchTeamMembersResProto.FetchTeamMembersRes teamMembersRes = response.body();

                        List<TeamUserProto.TeamUser> usersList = teamMembersRes.getUsersList();
                        List<TeamMember> members = new ArrayList<>();
                        TeamMemberInfo targetMember = null;
                        for (TeamUserProto.TeamUser teamUser : usersList) {
                            TeamMemberInfo teamMemberInfo = TeamMemberInfo.fromProto(teamId, teamUser);
                            // Every member in the reply is cached, while the one whose account
                            // equals the requested account becomes the result. If several match,
                            // the last one wins.
                            if (teamMemberInfo.getAccount().equals(account)) {
                                targetMember = teamMemberInfo;
                            }
                            members.add(teamMemberInfo);
                        }

                        // the account changed while the request was running
                        if (!TextUtils.equals(currentAccount, SDKGlobal.currAccount())) {
                            // A reply that arrives after an account switch is neither cached nor
                            // returned. The member time is left unchanged, so the next call
                            // refreshes again.
                            tx.setResultCode(509).processResult();
                            return;
                        }
                        if (members.size() > 0) {
                            // invalidateTeamMembers runs before updateMembers on each non-empty
                            // reply. The member time is stored only in that case, so an empty
                            // reply leaves the refresh decision as it was.
                            TeamDataUpdater.invalidateTeamMembers(teamId);
                            TeamDataUpdater.updateMembers(members);
                            SdkSettings.setMemberTime(teamId, SDKTimeManager.getInstance().getCurrentTime());
                        }
                        if (targetMember != null) {
                            tx.setSuccessResult(targetMember).processResult();
                        } else {
                            // The fetch succeeded but the account is not among the team's members,
                            // so the transaction ends with 404.
                            tx.setResultCode(404).processResult();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FetchTeamMembersResProto.FetchTeamMembersRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });
        } else {
            replyWithTeamMember(teamId, account, tx);
        }
        return null;
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return TeamCache.getTeamMember(teamId, account);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(final String teamId) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        if (needsMemberRefresh(teamId)) {

            // The stored member time is sent as the update time. It is 0 on the first sync, as
            // tested in needsMemberRefresh.
            long time = SdkSettings.getMemberTime(teamId);
            FetchTeamMembersReqProto.FetchTeamMembersReq fetchTeamMembersReq = FetchTeamMembersReqProto.FetchTeamMembersReq.newBuilder().setTeamId(teamId).setUpdatetime(time).build();
            ApiClientProvider.getApi().fetchTeamMembers(fetchTeamMembersReq, new Callback<FetchTeamMembersResProto.FetchTeamMembersRes>() {
                @Override
                public void onResponse(Call<FetchTeamMembersResProto.FetchTeamMembersRes> call, Response<FetchTeamMembersResProto.FetchTeamMembersRes> response) {
                    if (response != null && response.errorBody() == null) {
                        FetchTeamMembersResProto.FetchTeamMembersRes body = response.body();
                        List<TeamUserProto.TeamUser> usersList = body.getUsersList();
                        ArrayList<TeamMember> teamMembers = new ArrayList<>();
                        List<String> accounts = new ArrayList<>();
                        for (TeamUserProto.TeamUser teamUser : usersList) {
                            TeamMemberInfo teamMemberInfo = TeamMemberInfo.fromProto(teamId, teamUser);
                            // Reply entries without a kind are cached as User, so later code that
                            // reads the kind finds a value.
                            if (teamMemberInfo.getKindType() == null) {
                                teamMemberInfo.setKindType(MemberKindType.User);
                            }
                            teamMembers.add(teamMemberInfo);
                        }

                        // A non-empty reply invalidates and rewrites the team's cached members,
                        // then stores the current SDK time as the member time.
                        if (teamMembers.size() > 0) {
                            TeamDataUpdater.invalidateTeamMembers(teamId);
                            TeamDataUpdater.updateMembers(teamMembers);
                            SdkSettings.setMemberTime(teamId, SDKTimeManager.getInstance().getCurrentTime());
                        }

                        // This second store runs even when the reply had no members. After any
                        // handled reply, needsMemberRefresh therefore sees a nonzero stored time
                        // for this team.
                        SdkSettings.setMemberTime(teamId, SDKTimeManager.getInstance().getCurrentTime());
                        // The result is read back from the cache, not built from this reply.
                        // fetchUsersAndReply completes the transaction once any missing user info
                        // has been fetched.
                        fetchUsersAndReply(teamId, tx);
                    }
                }

                @Override
                public void onFailure(Call<FetchTeamMembersResProto.FetchTeamMembersRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });

        } else {
            // The cache is current, so the list is answered locally, after the same user info
            // check.
            fetchUsersAndReply(teamId, tx);
        }
        return null;
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryServiceMemberList(final String teamId) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        // Always fetches from the server, with the stored member time, whatever needsMemberRefresh
        // would report.
        long time = SdkSettings.getMemberTime(teamId);
        FetchTeamMembersReqProto.FetchTeamMembersReq fetchTeamMembersReq = FetchTeamMembersReqProto.FetchTeamMembersReq.newBuilder().setTeamId(teamId).setUpdatetime(time).build();
        ApiClientProvider.getApi().fetchTeamMembers(fetchTeamMembersReq, new Callback<FetchTeamMembersResProto.FetchTeamMembersRes>() {
            @Override
            public void onResponse(Call<FetchTeamMembersResProto.FetchTeamMembersRes> call, Response<FetchTeamMembersResProto.FetchTeamMembersRes> response) {
                if (response != null && response.errorBody() == null) {
                    List<TeamUserProto.TeamUser> usersList = response.body().getUsersList();
                    List<TeamMember> teamMembers = new ArrayList<>();
                    for (TeamUserProto.TeamUser teamUser : usersList) {
                        TeamMemberInfo teamMemberInfo = TeamMemberInfo.fromProto(teamId, teamUser);
                        // Each returned member gets kind User, overriding any kind in the reply.
                        // Nothing from this reply is written to the cache.
                        teamMemberInfo.setKindType(MemberKindType.User);
                        teamMembers.add(teamMemberInfo);
                    }
                    // The transaction gets the freshly built list directly with code 200.
                    tx.setResultCode(200).setResult(teamMembers).processResult();
                }
            }

            @Override
            public void onFailure(Call<FetchTeamMembersResProto.FetchTeamMembersRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });
        return null;
    }

    @Override
    public List<TeamMember> queryMutedTeamMembers(String teamId) {
        // Synchronous read of the members the cache marks as muted.
        return TeamCache.getMutedMembers(teamId);
    }

    @Override
    public InvocationFuture<Team> createTeam(final Map<TeamFieldEnum, Serializable> fields, final TeamTypeEnum type, String name, String postscript, final List<Map<String, MemberKindType>> accounts) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        // The team name comes from the Name entry of fields. The name argument is sent as the team
        // id, and postscript is not sent at all.
        String teamName = (String) fields.get(TeamFieldEnum.Name);
        String currentAccount = SDKGlobal.currAccount();

        List<TeamUserProto.TeamUser> teamUserList = new ArrayList<>();
        // Each map in accounts contributes only its first key, in the map's iteration order,
        // together with that key's kind. An empty map becomes a member with account "" and kind
        // User.
        for (Map<String, MemberKindType> map : accounts) {
            MemberKindType memberKindType = MemberKindType.User;
            Iterator<String> iterator = map.keySet().iterator();
            String account = "";
            if (iterator.hasNext()) {
                account = iterator.next();
                memberKindType = map.get(account);
            }
            TeamUserProto.TeamUser teamUser = TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType(memberKindType.getValue()).build();
            teamUserList.add(teamUser);
        }

        // The request type comes from the type argument, and the creator is the current account.
        CreateTeamReqProto.CreateTeamReq createTeamReq = CreateTeamReqProto.CreateTeamReq.newBuilder().setType(type.getValue()).setTeamId(name).setName(teamName).setUsername(currentAccount).addAllMembers(teamUserList).build();
        ApiClientProvider.getApi().createTeam(createTeamReq, new Callback<CreateTeamResProto.CreateTeamRes>() {
            @Override
            public void onResponse(Call<CreateTeamResProto.CreateTeamRes> call, Response<CreateTeamResProto.CreateTeamRes> response) {
                if (response != null && response.errorBody() == null) {
                    CreateTeamResProto.CreateTeamRes body = response.body();
                    if (body.getTeam() != null) {
                        // The reply's team is stamped with the current account as creator, and
                        // with valid and member flags set to 1, before it is cached.
                        TeamInfo teamInfo = TeamInfo.fromProto(type, body.getTeam());
                        teamInfo.setCreator(SDKGlobal.currAccount());
                        teamInfo.setValidFlag(1);
                        teamInfo.setMemberFlag(1);
                        ArrayList<TeamMember> arrayList = new ArrayList<>();
                        // Member rows are rebuilt from the requested accounts, not from the reply.
                        // Every account except the creator becomes a valid Normal member with its
                        // requested kind.
                        if (!accounts.isEmpty()) {
                            for (Map<String, MemberKindType> map : accounts) {
                                MemberKindType memberKindType = MemberKindType.User;
                                Iterator<String> iterator = map.keySet().iterator();
                                String account = "";
                                if (iterator.hasNext()) {
                                    account = iterator.next();
                                    memberKindType = map.get(account);
                                }
                                if (!account.equals(teamInfo.getCreator())) {
                                    TeamMemberInfo teamMemberInfo = new TeamMemberInfo();
                                    teamMemberInfo.setTid(teamInfo.getId());
                                    teamMemberInfo.setValid(1);
                                    teamMemberInfo.setAccount(account);
                                    teamMemberInfo.setType(TeamMemberType.Normal);
                                    teamMemberInfo.setKindType(memberKindType);
                                    arrayList.add(teamMemberInfo);
                                }
                            }
                        }
                        // The creator is always added as Owner with kind User. For example,
                        // accounts [{u1: k}, {me: k}] with me logged in yield u1 as Normal with
                        // kind k, and me as Owner.
                        TeamMemberInfo owner = new TeamMemberInfo();
                        owner.setTid(teamInfo.getId());
                        owner.setValid(1);
                        owner.setAccount(teamInfo.getCreator());
                        owner.setType(TeamMemberType.Owner);
                        owner.setKindType(MemberKindType.User);
                        arrayList.add(owner);

                        // Members are inserted before the team is written, and the team's own
                        // member time is stored in SdkSettings. That stored time feeds later
                        // needsMemberRefresh checks.
                        TeamCache.insertMembers(arrayList);
                        SdkSettings.setMemberTime(teamInfo.getId(), teamInfo.getMemberTime());
                        TeamDataUpdater.updateTeam(teamInfo);
                        tx.setResultCode(200).setResult(teamInfo).processResult();
                    } else {
                        tx.setResultCode(-1).processResult();
                    }
                } else {
                    // A reply with an error body ends with -1, in the same way as a reply without
                    // a team.
                    tx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<CreateTeamResProto.CreateTeamRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> updateName(String teamId, String name) {
        // A single-field update, validated and sent through updateTeamFields.
        return updateTeam(teamId, TeamFieldEnum.Name, name);
    }

    @Override
    public InvocationFuture<Void> changeToAdvance(String teamId) {
        // Sends the Advanced type value under Type. In updateTeamFields, the Type branch posts a
        // change-to-advanced request that carries only the team id and the username.
        return updateTeam(teamId, TeamFieldEnum.Type, TeamTypeEnum.Advanced.getValue());
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        // Wraps the one field in a map, so single updates share the validation and routing of
        // updateTeamFields.
        Map<TeamFieldEnum, Serializable> map = new HashMap<>(1);
        map.put(field, value);
        return updateTeamFields(teamId, map);
    }

    @Override
    public InvocationFuture<Void> updateTeamFields(final String teamId, final Map<TeamFieldEnum, Serializable> fields) {
        // AllMute is rejected by throwing, before any transaction is taken or any request is made.
        if (fields.containsKey(TeamFieldEnum.AllMute)) {
            throw new IllegalArgumentException("unsupported team field：AllMute");
        }

        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        final TeamInfo team = TeamCache.getTeam(teamId);
        // The caller's own member record, read here, supplies the role for the permission check.
        final TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        // Updates require a cached team that the user belongs to. In an Advanced team only the
        // Owner or a Manager may update; in other team types any member may. Either failure ends
        // with -1 and sends nothing.
        if (team != null && team.isMyTeam()) {
            if (team.getType() != TeamTypeEnum.Advanced || self.getType() == TeamMemberType.Owner || self.getType() == TeamMemberType.Manager) {
                // A wrongly typed value throws IllegalArgumentException here, after the
                // transaction was taken and before any request is sent.
                checkFieldTypes(fields);
                final String currentAccount = SDKGlobal.currAccount();
                // Only the first matching field is sent, in the order Name, Introduce,
                // Announcement, Extension, ICON, Type. On success, buildTeamFields writes every
                // entry of the map to the cache. For example, {Name: "a", Introduce: "b"} sends
                // only teamUpdateName but caches both values.
                if (fields.containsKey(TeamFieldEnum.Name)) {
                    String name = (String) fields.get(TeamFieldEnum.Name);
                    TeamUpdateNameReqProto.TeamUpdateNameReq teamUpdateNameReq = TeamUpdateNameReqProto.TeamUpdateNameReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setName(name).build();
                    ApiClientProvider.getApi().teamUpdateName(teamUpdateNameReq, new Callback<TeamUpdateNameResProto.TeamUpdateNameRes>() {
                        @Override
                        public void onResponse(Call<TeamUpdateNameResProto.TeamUpdateNameRes> call, Response<TeamUpdateNameResProto.TeamUpdateNameRes> response) {
                            if (response != null && response.errorBody() == null) {
                                TeamUpdateNameResProto.TeamUpdateNameRes body = response.body();
                                // For these endpoints, code 0 means accepted and is reported as
                                // 200. Any other code is passed through unchanged.
                                if (body.getCode() == 0) {
                                    FieldUpdateModel buildTeamFields = TeamServiceImpl.buildTeamFields(fields);
                                    // The team id is added under key 1 before applyTeamUpdate, as
                                    // in every other cache write of team fields in this class.
                                    buildTeamFields.put(1, teamId);
                                    TeamDataUpdater.applyTeamUpdate(teamId, buildTeamFields);
                                    tx.setResultCode(200).processResult();
                                } else {
                                    tx.setResultCode(body.getCode()).processResult();
                                }
                            } else {
                                tx.setResultCode(-1).processResult();
                            }
                        }

                        @Override
                        public void onFailure(Call<TeamUpdateNameResProto.TeamUpdateNameRes> call, Throwable t) {
                            tx.setException(t).processResult();
                        }
                    });
                } else if (fields.containsKey(TeamFieldEnum.Introduce)) {
                    String introduce = (String) fields.get(TeamFieldEnum.Introduce);
                    TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq req = TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setIntroduce(introduce).build();
                    ApiClientProvider.getApi().teamUpdateIntroduce(req, new Callback<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes>() {
                        @Override
                        public void onResponse(Call<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> call, Response<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> response) {
                            if (response != null && response.errorBody() == null) {
                                TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes body = response.body();
                                // Same success handling as the Name branch: the whole field map is
                                // cached under the team id.
                                if (body.getCode() == 0) {
                                    FieldUpdateModel buildTeamFields = TeamServiceImpl.buildTeamFields(fields);
                                    buildTeamFields.put(1, teamId);
                                    TeamDataUpdater.applyTeamUpdate(teamId, buildTeamFields);
                                    tx.setResultCode(200).processResult();
                                } else {
                                    tx.setResultCode(body.getCode()).processResult();
                                }
                            } else {
                                tx.setResultCode(-1).processResult();
                            }
                        }

                        @Override
                        public void onFailure(Call<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> call, Throwable t) {
                            tx.setException(t).processResult();
                        }
                    });
                } else if (fields.containsKey(TeamFieldEnum.Announcement)) {
                    String announcement = (String) fields.get(TeamFieldEnum.Announcement);
                    TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq req = TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setAnnouncement(announcement).build();
                    ApiClientProvider.getApi().teamUpdateAnnouncement(req, new Callback<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes>() {
                        @Override
                        public void onResponse(Call<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> call, Response<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> response) {
                            if (response != null && response.errorBody() == null) {
                                TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes body = response.body();
                                if (body.getCode() == 0) {
                                    // drop the last "delete" action from the stored announcement list
                                    if (announcement.contains("delete")) {
                                        String ext = null;
                                        // The server has already accepted the original string. The
                                        // array is walked from the end, and only the last item
                                        // whose action is "delete" is removed. For example,
                                        // [{"action":"add"},{"action":"delete"}] becomes
                                        // [{"action":"add"}], and [{"action":"delete"}] becomes
                                        // "".
                                        JSONArray data = JSON.parseArray(announcement);
                                        for (int i = data.size() - 1; i >= 0; i--) {
                                            JSONObject opItem = data.getJSONObject(i);
                                            String action = opItem.getString("action");
                                            if (action != null && action.equals("delete")) {
                                                data.remove(i);
                                                if (data.size() > 0) {
                                                    ext = data.toJSONString();
                                                } else {
                                                    ext = "";
                                                }
                                                break;
                                            }
                                        }
                                        // If no item had the action "delete", ext stays null and
                                        // the announcement is cached as it was sent.
                                        if (ext != null) {
                                            // This writes the trimmed text back into the map the
                                            // caller passed in, so the caller sees the change. The
                                            // cache then receives the trimmed text.
                                            fields.put(TeamFieldEnum.Announcement, ext);
                                        }
                                    }
                                    FieldUpdateModel buildTeamFields = TeamServiceImpl.buildTeamFields(fields);
                                    buildTeamFields.put(1, teamId);
                                    TeamDataUpdater.applyTeamUpdate(teamId, buildTeamFields);
                                    tx.setResultCode(200).processResult();
                                } else {
                                    tx.setResultCode(body.getCode()).processResult();
                                }
                            } else {
                                tx.setResultCode(-1).processResult();
                            }
                        }

                        @Override
                        public void onFailure(Call<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> call, Throwable t) {
                            tx.setException(t).processResult();
                        }
                    });
                } else if (fields.containsKey(TeamFieldEnum.Extension)) {
                    String extension = (String) fields.get(TeamFieldEnum.Extension);
                    // Unlike the other field updates, the extension request carries no username.
                    TeamUpdateExtensionReqProto.TeamUpdateExtensionReq req = TeamUpdateExtensionReqProto.TeamUpdateExtensionReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setExtension(extension).build();
                    ApiClientProvider.getApi().teamUpdateExtension(req, new Callback<TeamUpdateExtensionResProto.TeamUpdateExtensionRes>() {
                        @Override
                        public void onResponse(Call<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> call, Response<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> response) {
                            if (response != null && response.errorBody() == null) {
                                TeamUpdateExtensionResProto.TeamUpdateExtensionRes body = response.body();
                                if (body.getCode() == 0) {
                                    FieldUpdateModel buildTeamFields = TeamServiceImpl.buildTeamFields(fields);
                                    buildTeamFields.put(1, teamId);
                                    TeamDataUpdater.applyTeamUpdate(teamId, buildTeamFields);
                                    tx.setResultCode(200).processResult();
                                } else {
                                    tx.setResultCode(body.getCode()).processResult();
                                }
                            } else {
                                tx.setResultCode(-1).processResult();
                            }
                        }

                        @Override
                        public void onFailure(Call<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> call, Throwable t) {
                            tx.setException(t).processResult();
                        }
                    });
                } else if (fields.containsKey(TeamFieldEnum.ICON)) {
                    String logo = (String) fields.get(TeamFieldEnum.ICON);
                    // The ICON value is sent as the request's URL field.
                    TeamUpdateIconReqProto.TeamUpdateIconReq req = TeamUpdateIconReqProto.TeamUpdateIconReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setUrl(logo).build();
                    ApiClientProvider.getApi().teamUpdateIcon(req, new Callback<TeamUpdateIconResProto.TeamUpdateIconRes>() {
                        @Override
                        public void onResponse(Call<TeamUpdateIconResProto.TeamUpdateIconRes> call, Response<TeamUpdateIconResProto.TeamUpdateIconRes> response) {
                            if (response != null && response.errorBody() == null) {
                                TeamUpdateIconResProto.TeamUpdateIconRes body = response.body();
                                if (body.getCode() == 0) {
                                    FieldUpdateModel buildTeamFields = TeamServiceImpl.buildTeamFields(fields);
                                    buildTeamFields.put(1, teamId);
                                    TeamDataUpdater.applyTeamUpdate(teamId, buildTeamFields);
                                    tx.setResultCode(200).processResult();
                                } else {
                                    tx.setResultCode(body.getCode()).processResult();
                                }
                            } else {
                                tx.setResultCode(-1).processResult();
                            }
                        }

                        @Override
                        public void onFailure(Call<TeamUpdateIconResProto.TeamUpdateIconRes> call, Throwable t) {
                            tx.setException(t).processResult();
                        }
                    });
                } else if (fields.containsKey(TeamFieldEnum.Type)) {
                    int teamType = (Integer) fields.get(TeamFieldEnum.Type);
                    // This request is built with setters rather than a builder. Its success code
                    // is 200, not 0 as in the other branches.
                    TeamChangeToAdvanceReqProto req = new TeamChangeToAdvanceReqProto();
                    req.setTeamId(teamId);
                    req.setUsername(currentAccount);
                    ApiClientProvider.getApi().teamChangeToAdvance(req, new Callback<TeamChangeToAdvanceResProto>() {
                        @Override
                        public void onResponse(Call<TeamChangeToAdvanceResProto> call, Response<TeamChangeToAdvanceResProto> response) {
                            if (response != null && response.errorBody() == null) {
                                TeamChangeToAdvanceResProto body = response.body();
                                if (body.getCode() == 200) {
                                    FieldUpdateModel buildTeamFields = TeamServiceImpl.buildTeamFields(fields);
                                    buildTeamFields.put(1, teamId);
                                    TeamDataUpdater.applyTeamUpdate(teamId, buildTeamFields);
                                    tx.setResultCode(200).processResult();
                                } else {
                                    tx.setResultCode(body.getCode()).processResult();
                                }
                            } else {
                                tx.setResultCode(-1).processResult();
                            }
                        }

                        @Override
                        public void onFailure(Call<TeamChangeToAdvanceResProto> call, Throwable t) {
                            tx.setException(t).processResult();
                        }
                    });
                } else {
                    // Any other field is sent as a generic field update through
                    // RequestDispatcher.dispatch, with the transaction attached to the request. No
                    // result is set on this path in this method.
                    FieldUpdateModel buildTeamFields = buildTeamFields(fields);
                    buildTeamFields.put(1, teamId);
                    TeamFieldUpdateRequest requestMsg = new TeamFieldUpdateRequest();
                    requestMsg.setFields(buildTeamFields);
                    requestMsg.setTransaction(InvocationServiceBase.getInvocationTx());
                    RequestDispatcher.getInstance().dispatch(requestMsg);
                }
                // Reached after any of the routed branches. The result is delivered later, by the
                // callback or by the dispatched request.
                return null;
            }
            // The caller is in the team but lacks the role an Advanced team requires.
            tx.setResultCode(-1).processResult();
            return null;
        }
        // The team is not cached, or the user is not a member of it.
        tx.setResultCode(-1).processResult();
        return null;
    }

    @Override
    public InvocationFuture<Void> updateMyTeamNick(String teamId, String nick) {
        // Delegates with the current account as target, which makes selfUpdate true in
        // updateMemberNick.
        return updateMemberNick(teamId, SDKGlobal.currAccount(), nick);
    }

    @Override
    public InvocationFuture<Void> updateMyMemberExtension(String teamId, Map<String, Object> exten) {
        SDKGlobal.currAccount();
        // The model carries the team id under key 1 and the encoded extension under key 12.
        // sendMemberInfoUpdate adds the current account under key 3 on success.
        FieldUpdateModel teamFields = new FieldUpdateModel();
        teamFields.put(1, teamId);
        teamFields.put(12, ExtensionCodec.encode(exten));
        return sendMemberInfoUpdate(teamFields, true);
    }

    @Override
    public InvocationFuture<Void> updateMemberNick(final String teamId, final String account, final String nick) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        final TeamInfo team = TeamCache.getTeam(teamId);
        TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        TeamMemberInfo target = TeamCache.getTeamMember(teamId, account);
        // selfUpdate is true when the target is the logged-in account, which bypasses the role
        // check below.
        final boolean selfUpdate = account.equals(SDKGlobal.currAccount());
        if (team != null && team.isMyTeam()) {
            // The target must have a cached member record that is still in the team, even when the
            // target is the caller.
            if (target == null || !target.isInTeam()) {
                tx.setResultCode(-1).processResult();
                return null;
            }
            // A member may always rename itself. Otherwise the caller must be Owner or Manager,
            // and a Manager cannot rename an Owner or another Manager. For example, a Manager
            // renaming a Normal member is sent, a Manager renaming the Owner ends with -1, and the
            // Owner may rename anyone.
            if (selfUpdate || ((self.getType() == TeamMemberType.Owner || self.getType() == TeamMemberType.Manager) && (self.getType() != TeamMemberType.Manager || (target.getType() != TeamMemberType.Owner && target.getType() != TeamMemberType.Manager)))) {
                String currentAccount = SDKGlobal.currAccount();
                TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq teamUpdateMemberNickReq = TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setUserId(account).setNick(nick).build();
                ApiClientProvider.getApi().teamUpdateMemberNick(teamUpdateMemberNickReq, new Callback<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes>() {
                    @Override
                    public void onResponse(Call<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> call, Response<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> response) {
                        if (response != null && response.errorBody() == null) {
                            TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes body = response.body();
                            if (body.getCode() == 0) {
                                // On code 0 the cached member is updated with the team id under
                                // key 1, the nick under key 5, and the target account under key 3.
                                FieldUpdateModel teamFields = new FieldUpdateModel();
                                teamFields.put(1, teamId);
                                teamFields.put(5, nick);
                                teamFields.put(3, selfUpdate ? SDKGlobal.currAccount() : account);
                                TeamDataUpdater.updateTeamMember(teamFields);
                                tx.setResultCode(200).processResult();
                            } else {
                                tx.setResultCode(body.getCode()).processResult();
                            }
                        } else {
                            tx.setResultCode(-1).processResult();
                        }
                    }

                    @Override
                    public void onFailure(Call<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> call, Throwable t) {
                        tx.setException(t).processResult();
                    }
                });
                return null;
            }
            // The caller's role does not allow renaming this member, so the transaction ends with
            // -1.
            tx.setResultCode(-1).processResult();
            return null;
        }
        tx.setResultCode(-1).processResult();
        return null;
    }

    /**
     * Sends a member field update through the request dispatcher. On success, it adds the current
     * account under key 3 when selfUpdate is set, and then updates the cached member. The
     * transaction, read back from the request held by the callback, gets the response's code
     * whether or not the update succeeded.
     */
    private InvocationFuture<Void> sendMemberInfoUpdate(final FieldUpdateModel fields, final boolean selfUpdate) {
        FieldUpdateRequest requestMsg = new FieldUpdateRequest(selfUpdate);
        requestMsg.setFields(fields);
        requestMsg.setTransaction(InvocationServiceBase.getInvocationTx());
        RequestDispatcher.getInstance().send(new ResponseCallback(requestMsg) {
            @Override
            public final void onResponse(com.ixtero.android.biz.response.Response response) {
                if (response.isSuccess()) {
                    if (selfUpdate) {
                        fields.put(3, SDKGlobal.currAccount());
                    }
                    TeamDataUpdater.updateTeamMember(fields);
                }
                this.req.getTransaction().setResultCode(response.getResCode()).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        TeamInfo team = TeamCache.getTeam(teamId);
        final TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        // Adding managers requires a cached team that the user belongs to.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        TeamMemberInfo teamMemberInfo;
        // Every listed account must be a cached member still in the team and not already a
        // Manager. One bad account fails the whole call with -1 before anything is sent. An empty
        // list passes this loop.
        for (String account : accounts) {
            teamMemberInfo = TeamCache.getTeamMember(teamId, account);
            if (teamMemberInfo == null || !teamMemberInfo.isInTeam() || teamMemberInfo.getType() == TeamMemberType.Manager) {
                tx.setResultCode(-1).processResult();
                return null;
            }
        }
        // Only the Owner may promote members, and this is checked after the account checks.
        if (self.getType() != TeamMemberType.Owner) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        String currentAccount = SDKGlobal.currAccount();
        List<TeamUserProto.TeamUser> teamUserList = new ArrayList<>();
        for (String account : accounts) {
            TeamMemberInfo member = TeamCache.getTeamMember(teamId, account);
            teamUserList.add(TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType((member.getKindType() != null ? member.getKindType() : MemberKindType.User).getValue()).setType(member.getType().getValue()).setTeamNick(member.getTeamNick()).setBits(member.getBits()).setValid(member.getValid()).setJoinTime(member.getJoinTime()).setCustom(member.getCustom()).setMute(member.isMute()).build());
        }
        // The request lists the account names only.
        TeamAddManagersReqProto.TeamAddManagersReq req = TeamAddManagersReqProto.TeamAddManagersReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).addAllUserIds(accounts).build();
        ApiClientProvider.getApi().teamAddManagers(req, new Callback<TeamAddManagersResProto.TeamAddManagersRes>() {
            @Override
            public void onResponse(Call<TeamAddManagersResProto.TeamAddManagersRes> call, Response<TeamAddManagersResProto.TeamAddManagersRes> response) {
                if (response != null && response.errorBody() == null) {
                    List<TeamUserProto.TeamUser> usersList = response.body().getUsersList();
                    // An empty reply list completes with 200 and an empty result. A null list
                    // completes through setResult((short) -1).
                    if (usersList == null || usersList.isEmpty()) {
                        if (usersList != null) {
                            tx.setResultCode(200).setResult(new ArrayList()).processResult();
                        } else {
                            tx.setResult((short) -1).processResult();
                        }
                    } else {
                        List<TeamMember> members = new ArrayList<>();
                        for (TeamUserProto.TeamUser teamUser : usersList) {
                            TeamMemberInfo teamMemberInfo = TeamMemberInfo.fromProto(teamId, teamUser);
                            // Each returned member is cached as Manager, whatever type the reply
                            // carried.
                            teamMemberInfo.setType(TeamMemberType.Manager);
                            members.add(teamMemberInfo);
                        }
                        TeamDataUpdater.updateMembers(members);
                        tx.setResultCode(200).setResult(members).processResult();
                    }
                } else {
                    tx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<TeamAddManagersResProto.TeamAddManagersRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });

        return null;
    }

    @Override
    public InvocationFuture<List<TeamMember>> removeManagers(final String teamId, List<String> accounts) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        TeamInfo team = TeamCache.getTeam(teamId);
        final TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        // Same membership precondition as addManagers.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        TeamMemberInfo teamMemberInfo;
        // Every listed account must currently be a Manager in the cache. Any other account fails
        // the call with -1 before anything is sent.
        for (String account : accounts) {
            teamMemberInfo = TeamCache.getTeamMember(teamId, account);
            if (teamMemberInfo == null || !teamMemberInfo.isInTeam() || teamMemberInfo.getType() != TeamMemberType.Manager) {
                tx.setResultCode(-1).processResult();
                return null;
            }
        }
        // Only the Owner may demote managers.
        if (self.getType() != TeamMemberType.Owner) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        String currentAccount = SDKGlobal.currAccount();
        List<TeamUserProto.TeamUser> teamUserList = new ArrayList<>();
        for (String account : accounts) {
            TeamMemberInfo member = TeamCache.getTeamMember(teamId, account);
            teamUserList.add(TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType((member.getKindType() != null ? member.getKindType() : MemberKindType.User).getValue()).setType(member.getType().getValue()).setTeamNick(member.getTeamNick()).setBits(member.getBits()).setValid(member.getValid()).setJoinTime(member.getJoinTime()).setCustom(member.getCustom()).setMute(member.isMute()).build());
        }
        TeamRemoveManagersReqProto.TeamRemoveManagersReq req = TeamRemoveManagersReqProto.TeamRemoveManagersReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).addAllUserIds(accounts).build();
        ApiClientProvider.getApi().teamRemoveManagers(req, new Callback<TeamRemoveManagersResProto.TeamRemoveManagersRes>() {
            @Override
            public void onResponse(Call<TeamRemoveManagersResProto.TeamRemoveManagersRes> call, Response<TeamRemoveManagersResProto.TeamRemoveManagersRes> response) {
                if (response != null && response.errorBody() == null) {
                    List<TeamUserProto.TeamUser> usersList = response.body().getUsersList();
                    // Unlike addManagers, an empty or null reply list is treated as failure (-1).
                    if (usersList == null || usersList.isEmpty()) {
                        tx.setResultCode(-1).processResult();
                        return;
                    }
                    List<TeamMember> members = new ArrayList<>();
                    for (TeamUserProto.TeamUser teamUser : usersList) {
                        TeamMemberInfo teamMemberInfo = TeamMemberInfo.fromProto(teamId, teamUser);
                        // Each returned member is cached as Normal, whatever type the reply
                        // carried.
                        teamMemberInfo.setType(TeamMemberType.Normal);
                        members.add(teamMemberInfo);
                    }
                    TeamDataUpdater.updateMembers(members);
                    tx.setResultCode(200).setResult(members).processResult();
                } else {
                    tx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<TeamRemoveManagersResProto.TeamRemoveManagersRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });

        return null;
    }

    @Override
    public InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean leave) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        TeamInfo team = TeamCache.getTeam(teamId);
        TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        TeamMemberInfo target = TeamCache.getTeamMember(teamId, account);
        // Transfer needs a cached team the user belongs to. The target must be in the team, the
        // caller must be the Owner, and the target must not be the caller. Each failed check ends
        // with -1. The later checks fall through to the shared return below instead of returning
        // early.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        if (target == null || !target.isInTeam()) {
            tx.setResultCode(-1).processResult();
        } else if (self.getType() != TeamMemberType.Owner) {
            tx.setResultCode(-1).processResult();
        } else if (account.equals(SDKGlobal.currAccount())) {
            tx.setResultCode(-1).processResult();
        } else {
            String currentAccount = SDKGlobal.currAccount();
            final TeamMemberInfo teamMemberInfo = TeamCache.getTeamMember(teamId, account);
            TeamUserProto.TeamUser teamUser = TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType((teamMemberInfo.getKindType() != null ? teamMemberInfo.getKindType() : MemberKindType.User).getValue()).setType(teamMemberInfo.getType().getValue()).setTeamNick(teamMemberInfo.getTeamNick()).setBits(teamMemberInfo.getBits()).setValid(teamMemberInfo.getValid()).setJoinTime(teamMemberInfo.getJoinTime()).setCustom(teamMemberInfo.getCustom()).setMute(teamMemberInfo.isMute()).build();
            // The request names the new owner by account. The leave flag is used only when the
            // reply is handled and is not sent.
            TeamTransferReqProto.TeamTransferReq teamTransferReq = TeamTransferReqProto.TeamTransferReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setUserId(account).build();

            ApiClientProvider.getApi().teamTransfer(teamTransferReq, new Callback<TeamTransferResProto.TeamTransferRes>() {
                @Override
                public void onResponse(Call<TeamTransferResProto.TeamTransferRes> call, Response<TeamTransferResProto.TeamTransferRes> response) {
                    if (response != null && response.errorBody() == null) {
                        List<TeamUserProto.TeamUser> usersList = response.body().getUsersList();
                        // When staying in the team, the reply's members are cached: the current
                        // account becomes Normal, the new owner becomes Owner, and everyone else
                        // keeps the reply's type. For example, if me (Owner) transfers to u2, me
                        // is cached as Normal, u2 as Owner, and the team's creator becomes u2.
                        if (!leave) {
                            if (usersList == null || usersList.isEmpty()) {
                                tx.setResultCode(-1).processResult();
                                return;
                            }
                            List<TeamMember> members = new ArrayList<>();
                            for (TeamUserProto.TeamUser teamUser : usersList) {
                                TeamMemberInfo teamMemberInfo = TeamMemberInfo.fromProto(teamId, teamUser);
                                if (teamMemberInfo.getAccount().equals(SDKGlobal.currAccount())) {
                                    teamMemberInfo.setType(TeamMemberType.Normal);
                                } else if (teamMemberInfo.getAccount().equals(account)) {
                                    teamMemberInfo.setType(TeamMemberType.Owner);
                                }
                                members.add(teamMemberInfo);
                            }
                            TeamDataUpdater.updateMembers(members);
                            // The team is re-read from the cache after the member update, and its
                            // creator is set to the new owner before it is written back.
                            TeamInfo currtteam = TeamCache.getTeam(teamId);
                            currtteam.setCreator(account);
                            TeamDataUpdater.updateTeam(currtteam);
                            tx.setResultCode(200).setResult(members).processResult();
                            return;
                        }
                        // When leaving, the reply's member list is ignored. The team is left
                        // locally, and the removal event carries the team as read from the cache
                        // after leaveTeam. The transaction then ends with 200 and no result.
                        TeamCache.leaveTeam(teamId);
                        TeamInfo leftTeam = TeamCache.getTeam(teamId);
                        EventDispatcher.notifyTeamRemove(leftTeam);
                        tx.setResultCode(200).processResult();
                        return;
                    }
                    // A reply with an error body ends with -1, whatever the leave flag.
                    tx.setResultCode(-1).processResult();
                }

                @Override
                public void onFailure(Call<TeamTransferResProto.TeamTransferRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> addMembers(final String teamId, final List<Map<String, MemberKindType>> accounts) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        TeamInfo team = TeamCache.getTeam(teamId);
        final TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        // Inviting requires a cached team the user belongs to.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        TeamMemberInfo teamMemberInfo;
        for (Map<String, MemberKindType> map : accounts) {
            String key = "";
            Iterator<String> iterator = map.keySet().iterator();
            if (iterator.hasNext()) {
                key = iterator.next();
                teamMemberInfo = TeamCache.getTeamMember(teamId, key);
            } else {
                teamMemberInfo = null;
            }
            if (teamMemberInfo != null && teamMemberInfo.isInTeam()) {
            }
        }
        // The same role rule as updateTeamFields: any member may invite in a non-Advanced team,
        // and only the Owner or a Manager in an Advanced team.
        if (team.getType() != TeamTypeEnum.Advanced || self.getType() == TeamMemberType.Owner || self.getType() == TeamMemberType.Manager) {
            final String currentAccount = SDKGlobal.currAccount();
            List<TeamUserProto.TeamUser> teamUserList = new ArrayList<>();
            // As in createTeam, each map yields its first key and that key's kind. An empty map
            // yields account "" with kind User.
            for (Map<String, MemberKindType> map : accounts) {
                String key = "";
                String account = "";
                MemberKindType kind = MemberKindType.User;
                Iterator<String> iterator = map.keySet().iterator();
                if (iterator.hasNext()) {
                    key = iterator.next();
                    account = key;
                    kind = map.get(key);
                }
                teamUserList.add(TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType(kind.getValue()).build());
            }
            TeamInviteMemberReqProto.TeamInviteMemberReq teamInviteMemberReq = TeamInviteMemberReqProto.TeamInviteMemberReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).addAllMembers(teamUserList).build();
            ApiClientProvider.getApi().teamInviteMember(teamInviteMemberReq, new Callback<TeamInviteMemberResProto.TeamInviteMemberRes>() {
                @Override
                public void onResponse(Call<TeamInviteMemberResProto.TeamInviteMemberRes> call, Response<TeamInviteMemberResProto.TeamInviteMemberRes> response) {
                    if (response != null && response.errorBody() == null) {
                        TeamInviteMemberResProto.TeamInviteMemberRes body = response.body();
                        if (body.getCode() == 0) {
                            // The member change time is set from the device clock, not from
                            // SDKTimeManager.
                            TeamCache.setMemberChangeTime(teamId, System.currentTimeMillis());

                            // Cached rows are built from the requested accounts, not from the
                            // reply. Each becomes a valid Normal member with its requested kind.
                            List<TeamMember> members = new ArrayList<>();
                            for (Map<String, MemberKindType> map : accounts) {
                                String key = "";
                                String account = "";
                                MemberKindType kind = MemberKindType.User;
                                Iterator<String> iterator = map.keySet().iterator();
                                if (iterator.hasNext()) {
                                    key = iterator.next();
                                    account = key;
                                    kind = map.get(key);
                                }
                                TeamMemberInfo teamMemberInfo = new TeamMemberInfo();
                                teamMemberInfo.setTid(teamId);
                                teamMemberInfo.setAccount(account);
                                teamMemberInfo.setType(TeamMemberType.Normal);
                                teamMemberInfo.setValid(1);
                                teamMemberInfo.setKindType(kind);
                                members.add(teamMemberInfo);
                            }

                            TeamDataUpdater.updateMembers(members);
                            // The team is re-read from the cache after the members are written.
                            // Its member flag is set to 1, and its member time to the device
                            // clock, before it is stored.
                            TeamInfo team = TeamCache.getTeam(teamId);
                            if (team != null) {
                                team.setMemberFlag(1);
                                team.setMemberTime(System.currentTimeMillis());
                                TeamDataUpdater.updateTeam(team);
                            }

                            tx.setResultCode(200).processResult();
                        } else {
                            // A non-zero code from the server is passed through, and nothing is
                            // cached.
                            tx.setResultCode(body.getCode()).processResult();
                        }
                    } else {
                        tx.setResultCode(-1).processResult();
                    }
                }

                @Override
                public void onFailure(Call<TeamInviteMemberResProto.TeamInviteMemberRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });
            return null;
        }
        tx.setResultCode(-1).processResult();
        return null;
    }

    @Override
    public InvocationFuture<Void> removeMember(String teamId, String account) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        TeamInfo team = TeamCache.getTeam(teamId);
        TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        TeamMemberInfo target = TeamCache.getTeamMember(teamId, account);
        // Kicking requires a cached team the user belongs to.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        // The target must be a cached member still in the team.
        if (target == null || !target.isInTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        } else if ((self.getType() != TeamMemberType.Owner && self.getType() != TeamMemberType.Manager) || (self.getType() == TeamMemberType.Manager && (target.getType() == TeamMemberType.Owner || target.getType() == TeamMemberType.Manager))) {
            tx.setResultCode(-1).processResult();
            return null;
        } else {
            String currentAccount = SDKGlobal.currAccount();
            final List<String> accounts = new ArrayList<>(1);
            accounts.add(account);

            List<TeamUserProto.TeamUser> teamUserList = new ArrayList<>(1);
            TeamMemberInfo member = TeamCache.getTeamMember(teamId, account);
            // The kick request carries the target's full cached record: kind (User when unset),
            // type, team nick, bits, valid flag, join time, custom data and mute state.
            teamUserList.add(TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType((member.getKindType() != null ? member.getKindType() : MemberKindType.User).getValue()).setType(member.getType().getValue()).setTeamNick(member.getTeamNick()).setBits(member.getBits()).setValid(member.getValid()).setJoinTime(member.getJoinTime()).setCustom(member.getCustom()).setMute(member.isMute()).build());

            TeamKickMemberReqProto.TeamKickMemberReq teamKickMemberReq = TeamKickMemberReqProto.TeamKickMemberReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).addAllMembers(teamUserList).build();

            ApiClientProvider.getApi().teamKickMember(teamKickMemberReq, new Callback<TeamKickMemberResProto.TeamKickMemberRes>() {
                @Override
                public void onResponse(Call<TeamKickMemberResProto.TeamKickMemberRes> call, Response<TeamKickMemberResProto.TeamKickMemberRes> response) {
                    if (response != null && response.errorBody() == null) {
                        TeamKickMemberResProto.TeamKickMemberRes body = response.body();
                        if (body.getCode() == 0) {
                            // On code 0 the member is removed from the cache first, and then the
                            // team's member change time is set from the device clock.
                            TeamDataUpdater.removeMembers(teamId, accounts);
                            TeamCache.setMemberChangeTime(teamId, System.currentTimeMillis());
                            tx.setResultCode(200).processResult();
                        } else {
                            tx.setResultCode(body.getCode()).processResult();
                        }
                    } else {
                        tx.setResultCode(-1).processResult();
                    }
                }

                @Override
                public void onFailure(Call<TeamKickMemberResProto.TeamKickMemberRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });


        }

        return null;
    }

    @Override
    public InvocationFuture<Void> removeMembers(String teamId, final List<String> accounts) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        TeamInfo team = TeamCache.getTeam(teamId);
        TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }
        // Set when any target is the Owner or a Manager, so the Manager restriction can be checked
        // once after the loop.
        boolean isContainManagerAccount = false;
        for (String account : accounts) {
            TeamMemberInfo target = TeamCache.getTeamMember(teamId, account);
            // Every target must be a cached member still in the team. A single missing one fails
            // the call with -1 before any role check.
            if (target == null || !target.isInTeam()) {
                tx.setResultCode(-1).processResult();
                return null;
            } else if (target.getType() == TeamMemberType.Owner || target.getType() == TeamMemberType.Manager) {
                isContainManagerAccount = true;
            }
        }
        if (self.getType() != TeamMemberType.Owner && self.getType() != TeamMemberType.Manager) {
            tx.setResultCode(-1).processResult();
            return null;
        } else if (self.getType() == TeamMemberType.Manager && isContainManagerAccount) {
            tx.setResultCode(-1).processResult();
            return null;
        } else {
            String currentAccount = SDKGlobal.currAccount();
            List<TeamUserProto.TeamUser> teamUserList = new ArrayList<>();
            // The targets are read again from the cache to fill in full member records, as in
            // removeMember. An empty accounts list sends a kick request with no members.
            for (String account : accounts) {
                TeamMemberInfo target = TeamCache.getTeamMember(teamId, account);
                teamUserList.add(TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType((target.getKindType() != null ? target.getKindType() : MemberKindType.User).getValue()).setType(target.getType().getValue()).setTeamNick(target.getTeamNick()).setBits(target.getBits()).setValid(target.getValid()).setJoinTime(target.getJoinTime()).setCustom(target.getCustom()).setMute(target.isMute()).build());
            }

            TeamKickMemberReqProto.TeamKickMemberReq teamKickMemberReq = TeamKickMemberReqProto.TeamKickMemberReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).addAllMembers(teamUserList).build();

            ApiClientProvider.getApi().teamKickMember(teamKickMemberReq, new Callback<TeamKickMemberResProto.TeamKickMemberRes>() {
                @Override
                public void onResponse(Call<TeamKickMemberResProto.TeamKickMemberRes> call, Response<TeamKickMemberResProto.TeamKickMemberRes> response) {
                    if (response != null && response.errorBody() == null) {
                        TeamKickMemberResProto.TeamKickMemberRes body = response.body();
                        if (body.getCode() == 0) {
                            // The cache is updated only for the accounts that were requested. The
                            // reply body is used just for its code.
                            TeamDataUpdater.removeMembers(teamId, accounts);
                            TeamCache.setMemberChangeTime(teamId, System.currentTimeMillis());
                            tx.setResultCode(200).processResult();
                        } else {
                            tx.setResultCode(body.getCode()).processResult();
                        }
                    } else {
                        tx.setResultCode(-1).processResult();
                    }
                }

                @Override
                public void onFailure(Call<TeamKickMemberResProto.TeamKickMemberRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });
            return null;
        }
    }

    @Override
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        // The join request goes through the request dispatcher, not through the Retrofit API used
        // elsewhere in this class.
        JoinTeamRequest requestMsg = new JoinTeamRequest(teamId, postscript);
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        RequestDispatcher.getInstance().send(new ResponseCallback(requestMsg) {
            @Override
            public final void onResponse(com.ixtero.android.biz.response.Response response) {
                // On success, or on code 808, the response is treated as a GroupAdmitItemResponse.
                // Its item is cached as a team whose member flag is 1 on success and 0 for 808.
                if (response.isSuccess() || response.getResCode() == 808) {
                    TeamInfo teamtemp = TeamInfo.fromItem(((GroupAdmitItemResponse) response).getItem());
                    teamtemp.setMemberFlag(response.isSuccess() ? 1 : 0);
                    TeamDataUpdater.updateTeam(teamtemp);
                    tx.setSuccessResult(teamtemp);
                }
                // The code set last is the response's own code, so a caller sees, for example, 808
                // rather than a generic success value.
                tx.setResultCode(response.getResCode()).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> dismissTeam(final String teamId) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        final TeamInfo team = TeamCache.getTeam(teamId);
        TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        // Only a member of a cached team can dismiss it, and the next check requires that member
        // to be the Owner.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        } else if (self.getType() != TeamMemberType.Owner) {
            tx.setResultCode(-1).processResult();
            return null;
        } else {
            String currentAccount = SDKGlobal.currAccount();
            DismissTeamReqProto.DismissTeamReq dismissTeamReq = DismissTeamReqProto.DismissTeamReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).build();
            ApiClientProvider.getApi().dismissTeam(dismissTeamReq, new Callback<DismissTeamResProto.DismissTeamRes>() {
                @Override
                public void onResponse(Call<DismissTeamResProto.DismissTeamRes> call, Response<DismissTeamResProto.DismissTeamRes> response) {
                    if (response != null && response.errorBody() == null) {
                        DismissTeamResProto.DismissTeamRes body = response.body();
                        if (body.getCode() == 0) {
                            // removeTeam is called with true for both flags. quitTeam passes false
                            // for the first one.
                            TeamDataUpdater.removeTeam(teamId, true, true);
                            tx.setResultCode(200).processResult();
                        } else {
                            tx.setResultCode(body.getCode()).processResult();
                        }
                    } else {
                        tx.setResultCode(-1).processResult();
                    }
                }

                @Override
                public void onFailure(Call<DismissTeamResProto.DismissTeamRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });
            return null;
        }
    }

    @Override
    public InvocationFuture<Void> quitTeam(final String teamId) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        final TeamInfo team = TeamCache.getTeam(teamId);
        TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        // Quitting requires a cached team the user belongs to.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        } else if (team.getType() != TeamTypeEnum.Advanced || self.getType() != TeamMemberType.Owner) {
            String currentAccount = SDKGlobal.currAccount();
            QuitTeamReqProto.QuitTeamReq quitTeamReq = QuitTeamReqProto.QuitTeamReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).build();
            ApiClientProvider.getApi().quitTeam(quitTeamReq, new Callback<QuitTeamResProto.QuitTeamRes>() {
                @Override
                public void onResponse(Call<QuitTeamResProto.QuitTeamRes> call, Response<QuitTeamResProto.QuitTeamRes> response) {
                    if (response != null && response.errorBody() == null) {
                        QuitTeamResProto.QuitTeamRes body = response.body();
                        if (body.getCode() == 0) {
                            // The team is removed from the cache with the first flag false, unlike
                            // dismissTeam.
                            TeamDataUpdater.removeTeam(teamId, false, true);
                            tx.setResultCode(200).processResult();
                        } else {
                            tx.setResultCode(body.getCode()).processResult();
                        }
                    } else {
                        tx.setResultCode(-1).processResult();
                    }
                }

                @Override
                public void onFailure(Call<QuitTeamResProto.QuitTeamRes> call, Throwable t) {
                    tx.setException(t).processResult();
                }
            });
            return null;
        } else {
            tx.setResultCode(-1).processResult();
            return null;
        }
    }

    @Override
    public InvocationFuture<Void> passApply(String teamId, String account) {
        // Approves a join application. The reason is null and the final flag is true.
        return sendRequest(new JoinReplyRequest(teamId, account, null, true));
    }

    @Override
    public InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        // Rejects a join application with the given reason, through the same path as passApply.
        return sendRequest(new JoinReplyRequest(teamId, account, reason, false));
    }

    @Override
    public InvocationFuture<Void> acceptInvite(String teamId, String account) {
        // Accepts an invitation. The reason is null and the flag is true.
        return sendRequest(new TeamInviteReplyRequest(teamId, account, null, true));
    }

    @Override
    public InvocationFuture<Void> declineInvite(String teamId, String account, String reason) {
        // Declines an invitation with the given reason.
        return sendRequest(new TeamInviteReplyRequest(teamId, account, reason, false));
    }


    /**
     * Attaches the current transaction and sends the request through the dispatcher. The response
     * code is passed straight to the transaction, and no cache update happens here.
     */
    private InvocationFuture<Void> sendRequest(BaseRequest requestMsg) {
        requestMsg.setTransaction(InvocationServiceBase.getInvocationTx());
        RequestDispatcher.getInstance().send(new ResponseCallback(requestMsg) {
            @Override
            public final void onResponse(com.ixtero.android.biz.response.Response response) {
                this.req.getTransaction().setResultCode(response.getResCode()).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, boolean mute) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        final TeamInfo team = TeamCache.getTeam(teamId);
        // Only membership is checked; muting team notifications needs no role.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }

        String currentAccount = SDKGlobal.currAccount();
        // The cached bits are read before the request, and only the lowest bit is changed.
        long bits = TeamCache.getBits(teamId);
        if (mute) {
            // For example, cached bits 6 (binary 110) become 7 when muting.
            bits |= 1L;
        } else {
            // -2 has every bit set except bit 0, so this clears only that bit. For example, 7
            // becomes 6, and 6 stays 6.
            bits &= -2;
        }
        // The new bits are copied into a final local so the callback writes exactly the value that
        // was sent.
        final long result = bits;
        TeamMuteReqProto.TeamMuteReq teamMuteReq = TeamMuteReqProto.TeamMuteReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setBits(bits).build();
        ApiClientProvider.getApi().teamMute(teamMuteReq, new Callback<TeamMuteResProto.TeamMuteRes>() {
            @Override
            public void onResponse(Call<TeamMuteResProto.TeamMuteRes> call, Response<TeamMuteResProto.TeamMuteRes> response) {
                if (response != null && response.errorBody() == null) {
                    TeamMuteResProto.TeamMuteRes body = response.body();
                    if (body.getCode() == 0) {
                        FieldUpdateModel teamFields = new FieldUpdateModel();
                        teamFields.put(1, teamId);
                        // On code 0 the new bits go under key 7, with the team id under key 1 and
                        // the current account under key 3. This updates the caller's own cached
                        // member record.
                        teamFields.put(7, result);
                        teamFields.put(3, SDKGlobal.currAccount());
                        TeamDataUpdater.updateTeamMember(teamFields);
                        tx.setResultCode(200).processResult();
                    } else {
                        tx.setResultCode(body.getCode()).processResult();
                    }
                } else {
                    tx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<TeamMuteResProto.TeamMuteRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> muteTeamMember(final String teamId, final String account, final boolean mute) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();
        TeamInfo team = TeamCache.getTeam(teamId);
        TeamMemberInfo self = TeamCache.getTeamMember(teamId, SDKGlobal.currAccount());
        TeamMemberInfo target = TeamCache.getTeamMember(teamId, account);
        // Muting a member requires a cached team the user belongs to.
        if (team == null || !team.isMyTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        }

        // The role rules match removeMember: the target must be in the team, the caller must be
        // Owner or Manager, and a Manager may not mute an Owner or another Manager.
        if (target == null || !target.isInTeam()) {
            tx.setResultCode(-1).processResult();
            return null;
        } else if (self.getType() != TeamMemberType.Owner && self.getType() != TeamMemberType.Manager) {
            tx.setResultCode(-1).processResult();
            return null;
        } else if (self.getType() == TeamMemberType.Manager && (target.getType() == TeamMemberType.Owner || target.getType() == TeamMemberType.Manager)) {
            tx.setResultCode(-1).processResult();
            return null;
        } else {
            String currentAccount = SDKGlobal.currAccount();
            TeamMemberInfo member = TeamCache.getTeamMember(teamId, account);
            TeamUserProto.TeamUser teamUser = TeamUserProto.TeamUser.newBuilder().setUser(UserProto.User.newBuilder().setUsername(account).build()).setKindType((member.getKindType() != null ? member.getKindType() : MemberKindType.User).getValue()).setType(member.getType().getValue()).setTeamNick(member.getTeamNick()).setBits(member.getBits()).setValid(member.getValid()).setJoinTime(member.getJoinTime()).setCustom(member.getCustom()).setMute(member.isMute()).build();
            // Muting and unmuting use separate endpoints. Each identifies the target only by
            // account.
            if (mute) {
                TeamMuteMemberReqProto.TeamMuteMemberReq teamMuteMemberReq = TeamMuteMemberReqProto.TeamMuteMemberReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setUserId(account).build();
                ApiClientProvider.getApi().teamMuteMember(teamMuteMemberReq, new Callback<TeamMuteMemberResProto.TeamMuteMemberRes>() {
                    @Override
                    public void onResponse(Call<TeamMuteMemberResProto.TeamMuteMemberRes> call, Response<TeamMuteMemberResProto.TeamMuteMemberRes> response) {
                        if (response != null && response.errorBody() == null) {
                            TeamMuteMemberResProto.TeamMuteMemberRes body = response.body();
                            if (body.getCode() == 0) {
                                // On success the team's member change time is set from the device
                                // clock, and the target's cached mute state is set to true.
                                TeamCache.setMemberChangeTime(teamId, System.currentTimeMillis());
                                FieldUpdateModel teamFields = new FieldUpdateModel();
                                teamFields.put(1, teamId);
                                teamFields.put(3, SDKGlobal.currAccount());
                                teamFields.put(13, 1);
                                TeamDataUpdater.setMemberMute(teamId, account, true);
                                tx.setResultCode(200).processResult();
                            } else {
                                tx.setResultCode(body.getCode()).processResult();
                            }
                        } else {
                            tx.setResultCode(-1).processResult();
                        }
                    }

                    @Override
                    public void onFailure(Call<TeamMuteMemberResProto.TeamMuteMemberRes> call, Throwable t) {
                        tx.setException(t).processResult();
                    }
                });
            } else {
                TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq teamRelieveMuteMemberReq = TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq.newBuilder().setTeamId(teamId).setType(team.getType().getValue()).setUsername(currentAccount).setUserId(account).build();
                ApiClientProvider.getApi().teamRelieveMuteMember(teamRelieveMuteMemberReq, new Callback<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes>() {
                    @Override
                    public void onResponse(Call<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> call, Response<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> response) {
                        if (response != null && response.errorBody() == null) {
                            TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes body = response.body();
                            if (body.getCode() == 0) {
                                // The mirror of the mute branch: on success the change time is
                                // set, and the target's cached mute state is cleared.
                                TeamCache.setMemberChangeTime(teamId, System.currentTimeMillis());
                                FieldUpdateModel teamFields = new FieldUpdateModel();
                                teamFields.put(1, teamId);
                                teamFields.put(3, SDKGlobal.currAccount());
                                teamFields.put(13, 0);
                                TeamDataUpdater.setMemberMute(teamId, account, false);
                                tx.setResultCode(200).processResult();
                            } else {
                                tx.setResultCode(body.getCode()).processResult();
                            }
                        } else {
                            tx.setResultCode(-1).processResult();
                        }
                    }

                    @Override
                    public void onFailure(Call<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> call, Throwable t) {
                        tx.setException(t).processResult();
                    }
                });
            }
            return null;
        }
    }

    // members must be fetched again when nothing was synced yet or the stored member time is newer
    private static boolean needsMemberRefresh(String teamId) {
        // Stays 0 when the team has no row, so a team unknown to the database only triggers a
        // refresh if no member time is stored.
        long idtime = 0;
        // Reads the team row's member_tt column. The team id is escaped with SqlEscaper before it
        // is placed in the query text.
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT member_tt from team where id='" + SqlEscaper.escape(teamId) + "'");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                idtime = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        long langtime = SdkSettings.getMemberTime(teamId);
        // Returns true when no member time was stored, or when member_tt is newer than the stored
        // time. For example, stored 0 gives true; stored 1000 with member_tt 1500 gives true;
        // stored 1500 with member_tt 1000 gives false.
        if (langtime == 0 || langtime < idtime) {
            return true;
        }
        return false;
    }


    private void fetchUsersAndReply(final String teamId, final InvocationTx tx) {
        // Collects the accounts of the team's valid member rows, ordered by join time from
        // earliest to latest.
        List<String> accountList = new ArrayList();
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT account from tuser where tid='" + SqlEscaper.escape(teamId) + "' and valid='1' ORDER BY join_time ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                accountList.add(cursor.getString(0));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Only accounts whose user info FriendSettingsStore reports as needing a fetch are
        // requested, and all of them in one call.
        List<String> invokeUrlAccounts = new ArrayList();
        for (String acc : accountList) {
            if (FriendSettingsStore.needsFetch(acc)) {
                invokeUrlAccounts.add(acc);
            }
        }
        if (!invokeUrlAccounts.isEmpty()) {
            // The reply is sent once the fetch finishes, whatever its code or exception, so a
            // failed user info fetch still returns the member list.
            FriendSettingsStore.fetchUserInfo(invokeUrlAccounts, new RequestCallbackWrapper<List<IxteRoUserInfo>>() {
                @Override
                public final void onResult(int code, List<IxteRoUserInfo> list, Throwable exception) {
                    TeamServiceImpl.replyWithTeam(teamId, tx);
                }
            });
        } else {
            // Nothing to fetch, so the member list is answered immediately.
            replyWithTeam(teamId, tx);
        }
    }

    /**
     * Sets the code and the team in one step and completes the transaction. queryTeam uses it with
     * code 200 for a cache hit.
     */
    private static void replyWithTeamResult(InvocationTx tx, int resultCode, Team team) {
        tx.setResultCode(resultCode).setResult(team).processResult();
    }

    private static void replyWithTeam(String teamId, InvocationTx tx) {
        // The result is the cached member list of the team, not the account list that
        // fetchUsersAndReply read.
        tx.setSuccessResult(TeamCache.getMembers(teamId)).processResult();
    }

    /**
     * Answers a member from the cache: the member as the success result, or code 404 when no
     * record exists. Either way processResult runs once at the end.
     */
    private static void replyWithTeamMember(String teamId, String account, InvocationTx tx) {
        TeamMemberInfo byTeamMemberInfo = TeamCache.getTeamMember(teamId, account);
        if (byTeamMemberInfo != null) {
            tx.setSuccessResult(byTeamMemberInfo);
        } else {
            tx.setResultCode(404);
        }
        tx.processResult();
    }

    @Override
    public InvocationFuture<List<TeamProto.Team>> fetchTeamCategory(final String username, int clientType, int deviceType, String pid) {
        final InvocationTx tx = InvocationServiceBase.getInvocationTx();

        // The category request is a plain object filled with setters, and carries the client type,
        // device type, pid and username.
        FetchTeamCategoryReq fetchTeamCategoryReq = new FetchTeamCategoryReq();
        fetchTeamCategoryReq.setClienttype(clientType);
        fetchTeamCategoryReq.setDevicetype(deviceType);
        fetchTeamCategoryReq.setPid(pid);
        fetchTeamCategoryReq.setUsername(username);
        ApiClientProvider.getApi().fetchTeamCategory(fetchTeamCategoryReq, new Callback<FetchTeamsResProto.FetchTeamsRes>() {
            @Override
            public void onResponse(Call<FetchTeamsResProto.FetchTeamsRes> call, Response<FetchTeamsResProto.FetchTeamsRes> response) {
                if (response != null && response.errorBody() == null) {
                    FetchTeamsResProto.FetchTeamsRes body = response.body();
                    if (body != null) {
                        // The raw protobuf teams are returned as they arrive, and nothing is
                        // cached. A null body yields 200 with an empty list, and an error body
                        // yields -1.
                        tx.setResultCode(200).setResult(body.getTeamsList()).processResult();
                    } else {
                        tx.setResultCode(200).setResult(new ArrayList<>()).processResult();
                    }
                } else {
                    tx.setResultCode(-1).processResult();
                }
            }

            @Override
            public void onFailure(Call<FetchTeamsResProto.FetchTeamsRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });
        return null;
    }


}
