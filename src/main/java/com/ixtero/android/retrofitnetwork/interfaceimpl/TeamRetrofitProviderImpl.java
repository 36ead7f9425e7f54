/*
 * Sends team requests asynchronously, with one public method per endpoint. Each method gets a
 * TeamRetrofitService from api(), built on the Retrofit HttpClient returns for the current gateway
 * URL and this client's name, then enqueues the call with the caller's body and returns at once.
 * No method waits, checks the body or reads the reply; the callback gets both success and failure.
 * The class keeps no state, so its methods may be called in any order.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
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
import com.ixtero.android.retrofitnetwork.interfaceservice.TeamRetrofitService;
import com.ixtero.android.session.api.ApiClientProvider;

import retrofit2.Callback;

/**
 * The team API (v1/team). Each call is enqueued on the Retrofit of this client at the
 * current API gateway; the callback gets the reply.
 */
public class TeamRetrofitProviderImpl implements ApiClientProvider.Client {

    /**
     * Selects this client's Retrofit together with the gateway URL; getClientName reports the same
     * name.
     */
    public static final String NAME = "team";

    @Override
    public String getClientName() {
        return NAME;
    }

    /**
     * Returns before the server answers, so whether the team was created is known only when the
     * callback runs.
     */
    public void createTeam(CreateTeamReqProto.CreateTeamReq body, Callback<CreateTeamResProto.CreateTeamRes> callback) {
        api().createTeam(body).enqueue(callback);
    }

    /**
     * The reply type FetchTeamsRes is shared with fetchTeamCategory, so one callback type handles
     * both lists.
     */
    public void fetchTeams(FetchTeamsReqProto.FetchTeamsReq body, Callback<FetchTeamsResProto.FetchTeamsRes> callback) {
        api().fetchTeams(body).enqueue(callback);
    }

    /**
     * Dismiss and quit are separate endpoints with separate body types, and each body is sent as
     * given.
     */
    public void dismissTeam(DismissTeamReqProto.DismissTeamReq body, Callback<DismissTeamResProto.DismissTeamRes> callback) {
        api().dismissTeam(body).enqueue(callback);
    }

    /**
     * The callback receives QuitTeamRes; no local team state is changed here, whatever the reply
     * says.
     */
    public void quitTeam(QuitTeamReqProto.QuitTeamReq body, Callback<QuitTeamResProto.QuitTeamRes> callback) {
        api().quitTeam(body).enqueue(callback);
    }

    /**
     * Adding and removing managers use different service methods and reply types, so a role change
     * in either direction needs its own method.
     */
    public void teamAddManagers(TeamAddManagersReqProto.TeamAddManagersReq body, Callback<TeamAddManagersResProto.TeamAddManagersRes> callback) {
        api().teamAddManagers(body).enqueue(callback);
    }

    /**
     * Announcement, extension, name, icon, introduction and member nick each have their own update
     * call; there is no combined update here, so changing several attributes takes several calls.
     */
    public void teamUpdateAnnouncement(TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq body, Callback<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> callback) {
        api().teamUpdateAnnouncement(body).enqueue(callback);
    }

    public void teamUpdateExtension(TeamUpdateExtensionReqProto.TeamUpdateExtensionReq body, Callback<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> callback) {
        api().teamUpdateExtension(body).enqueue(callback);
    }

    /**
     * Kick and invite take member-specific bodies, and nothing here checks the members they name.
     */
    public void teamKickMember(TeamKickMemberReqProto.TeamKickMemberReq body, Callback<TeamKickMemberResProto.TeamKickMemberRes> callback) {
        api().teamKickMember(body).enqueue(callback);
    }

    public void teamInviteMember(TeamInviteMemberReqProto.TeamInviteMemberReq body, Callback<TeamInviteMemberResProto.TeamInviteMemberRes> callback) {
        api().teamInviteMember(body).enqueue(callback);
    }

    /**
     * teamMuteMember targets members, while teamMute takes the team-level body;
     * teamRelieveMuteMember is the counterpart for members.
     */
    public void teamMuteMember(TeamMuteMemberReqProto.TeamMuteMemberReq body, Callback<TeamMuteMemberResProto.TeamMuteMemberRes> callback) {
        api().teamMuteMember(body).enqueue(callback);
    }

    public void teamMute(TeamMuteReqProto.TeamMuteReq body, Callback<TeamMuteResProto.TeamMuteRes> callback) {
        api().teamMute(body).enqueue(callback);
    }

    /**
     * Name and icon updates are independent requests, so sending both enqueues two calls whose
     * replies may arrive in either order.
     */
    public void teamUpdateName(TeamUpdateNameReqProto.TeamUpdateNameReq body, Callback<TeamUpdateNameResProto.TeamUpdateNameRes> callback) {
        api().teamUpdateName(body).enqueue(callback);
    }

    public void teamUpdateIcon(TeamUpdateIconReqProto.TeamUpdateIconReq body, Callback<TeamUpdateIconResProto.TeamUpdateIconRes> callback) {
        api().teamUpdateIcon(body).enqueue(callback);
    }

    /**
     * The body is passed to the service unchanged, and the reply type TeamTransferRes carries the
     * outcome.
     */
    public void teamTransfer(TeamTransferReqProto.TeamTransferReq body, Callback<TeamTransferResProto.TeamTransferRes> callback) {
        api().teamTransfer(body).enqueue(callback);
    }

    /**
     * Updates a member nick through its own body type; the call does not wait for the reply.
     */
    public void teamUpdateMemberNick(TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq body, Callback<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> callback) {
        api().teamUpdateMemberNick(body).enqueue(callback);
    }

    /**
     * fetchTeamInfo and fetchTeamMembers are separate requests, so the info and the member list
     * arrive in different callbacks, in no set order.
     */
    public void fetchTeamInfo(FetchTeamInfoReqProto.FetchTeamInfoReq body, Callback<FetchTeamInfoResProto.FetchTeamInfoRes> callback) {
        api().fetchTeamInfo(body).enqueue(callback);
    }

    public void fetchTeamMembers(FetchTeamMembersReqProto.FetchTeamMembersReq body, Callback<FetchTeamMembersResProto.FetchTeamMembersRes> callback) {
        api().fetchTeamMembers(body).enqueue(callback);
    }

    /**
     * Pairs with teamAddManagers; the reply type TeamRemoveManagersRes reports the outcome.
     */
    public void teamRemoveManagers(TeamRemoveManagersReqProto.TeamRemoveManagersReq body, Callback<TeamRemoveManagersResProto.TeamRemoveManagersRes> callback) {
        api().teamRemoveManagers(body).enqueue(callback);
    }

    /**
     * Counterpart of teamMuteMember, with its own body and reply types.
     */
    public void teamRelieveMuteMember(TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq body, Callback<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> callback) {
        api().teamRelieveMuteMember(body).enqueue(callback);
    }

    /**
     * Unlike the other methods here, the body and reply are plain classes rather than nested
     * ReqProto types, and the reply exposes only a code.
     */
    public void teamChangeToAdvance(TeamChangeToAdvanceReqProto body, Callback<TeamChangeToAdvanceResProto> callback) {
        api().teamChangeToAdvance(body).enqueue(callback);
    }

    public void teamUpdateIntroduce(TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq body, Callback<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> callback) {
        api().teamUpdateIntroduce(body).enqueue(callback);
    }

    /**
     * Takes the plain FetchTeamCategoryReq body but answers with FetchTeamsRes, the same reply
     * type as fetchTeams.
     */
    public void fetchTeamCategory(FetchTeamCategoryReq body, Callback<FetchTeamsResProto.FetchTeamsRes> callback) {
        api().fetchTeamCategory(body).enqueue(callback);
    }

    /**
     * Looked up on every call and never cached here, so a gateway change between two calls sends
     * them to different hosts.
     */
    private static TeamRetrofitService api() {
        return HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), NAME).create(TeamRetrofitService.class);
    }
}
