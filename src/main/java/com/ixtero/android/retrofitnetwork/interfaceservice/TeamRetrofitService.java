/*
 * Declares the team-management POST calls under v1/team. They cover creating, listing, dismissing
 * and leaving teams; managing managers, members, mute state and ownership; updating the name,
 * icon, announcement, introduction, extension and member nicknames; and fetching team info,
 * members and categories. Each method maps one path to one request body and one response type. The
 * exceptions are fetchTeamCategory, which reuses the team-list response, and teamChangeToAdvance,
 * which uses the outer Proto types directly. Retrofit builds the implementation from these
 * annotations, so adding an endpoint only needs a new annotated method and its entity types.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TeamRetrofitService {

    /**
     * A Call is single-use, so a retry needs clone() rather than a second execute() or enqueue()
     * on the same instance.
     */
    @POST("v1/team/createteam")
    Call<CreateTeamResProto.CreateTeamRes> createTeam(@Body CreateTeamReqProto.CreateTeamReq body);

    /**
     * fetchTeams and fetchTeamCategory below both decode into FetchTeamsRes, so code that reads a
     * team list can read either reply.
     */
    @POST("v1/team/fetchteams")
    Call<FetchTeamsResProto.FetchTeamsRes> fetchTeams(@Body FetchTeamsReqProto.FetchTeamsReq body);


    /**
     * Dismissing the team and quitting it are separate endpoints, each with its own request and
     * response types.
     */
    @POST("v1/team/dismissteam")
    Call<DismissTeamResProto.DismissTeamRes> dismissTeam(@Body DismissTeamReqProto.DismissTeamReq body);

    @POST("v1/team/quitteam")
    Call<QuitTeamResProto.QuitTeamRes> quitTeam(@Body QuitTeamReqProto.QuitTeamReq body);


    /**
     * teamaddmanagers and teamremovemanagers further down are inverse paths with distinct request
     * types.
     */
    @POST("v1/team/teamaddmanagers")
    Call<TeamAddManagersResProto.TeamAddManagersRes> teamAddManagers(@Body TeamAddManagersReqProto.TeamAddManagersReq body);

    @POST("v1/team/teamupdateannouncement")
    Call<TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes> teamUpdateAnnouncement(@Body TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq body);

    @POST("v1/team/teamupdateextension")
    Call<TeamUpdateExtensionResProto.TeamUpdateExtensionRes> teamUpdateExtension(@Body TeamUpdateExtensionReqProto.TeamUpdateExtensionReq body);

    /**
     * Kicking and inviting use separate request types, so the caller builds a different body for
     * each.
     */
    @POST("v1/team/teamkickmember")
    Call<TeamKickMemberResProto.TeamKickMemberRes> teamKickMember(@Body TeamKickMemberReqProto.TeamKickMemberReq body);

    @POST("v1/team/teaminvitemember")
    Call<TeamInviteMemberResProto.TeamInviteMemberRes> teamInviteMember(@Body TeamInviteMemberReqProto.TeamInviteMemberReq body);

    /**
     * teammutemember has its own request type, and teammute just below is a separate endpoint with
     * another one. Lifting a member's mute is the teamrelievemutemember call further down.
     */
    @POST("v1/team/teammutemember")
    Call<TeamMuteMemberResProto.TeamMuteMemberRes> teamMuteMember(@Body TeamMuteMemberReqProto.TeamMuteMemberReq body);

    @POST("v1/team/teammute")
    Call<TeamMuteResProto.TeamMuteRes> teamMute(@Body TeamMuteReqProto.TeamMuteReq body);

    /**
     * Name, icon, announcement, introduction, extension and member nick are each updated through
     * their own endpoint, so changing several attributes takes several Calls.
     */
    @POST("v1/team/teamupdatename")
    Call<TeamUpdateNameResProto.TeamUpdateNameRes> teamUpdateName(@Body TeamUpdateNameReqProto.TeamUpdateNameReq body);

    @POST("v1/team/teamupdateicon")
    Call<TeamUpdateIconResProto.TeamUpdateIconRes> teamUpdateIcon(@Body TeamUpdateIconReqProto.TeamUpdateIconReq body);


    @POST("v1/team/teamtransfer")
    Call<TeamTransferResProto.TeamTransferRes> teamTransfer(@Body TeamTransferReqProto.TeamTransferReq body);


    @POST("v1/team/teamupdatemembernick")
    Call<TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes> teamUpdateMemberNick(@Body TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq body);


    /**
     * fetchteaminfo and fetchteammembers are separate calls, so a caller that needs both issues
     * two requests.
     */
    @POST("v1/team/fetchteaminfo")
    Call<FetchTeamInfoResProto.FetchTeamInfoRes> fetchTeamInfo(@Body FetchTeamInfoReqProto.FetchTeamInfoReq body);


    @POST("v1/team/fetchteammembers")
    Call<FetchTeamMembersResProto.FetchTeamMembersRes> fetchTeamMembers(@Body FetchTeamMembersReqProto.FetchTeamMembersReq body);

    @POST("v1/team/teamremovemanagers")
    Call<TeamRemoveManagersResProto.TeamRemoveManagersRes> teamRemoveManagers(@Body TeamRemoveManagersReqProto.TeamRemoveManagersReq body);


    @POST("v1/team/teamrelievemutemember")
    Call<TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes> teamRelieveMuteMember(@Body TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq body);


    /**
     * Here the body and result are the outer TeamChangeToAdvanceReqProto and
     * TeamChangeToAdvanceResProto types rather than nested Req and Res types as elsewhere. The
     * converter on the Retrofit instance therefore has to handle these outer classes.
     */
    @POST("v1/team/teamchangetoadvance")
    Call<TeamChangeToAdvanceResProto> teamChangeToAdvance(@Body TeamChangeToAdvanceReqProto body);


    @POST("v1/team/teamupdateintroduce")
    Call<TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes> teamUpdateIntroduce(@Body TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq body);


    /**
     * The request is the plain FetchTeamCategoryReq, but the reply is decoded as FetchTeamsRes,
     * the same type fetchTeams returns.
     */
    @POST("v1/team/fetchteamcategory")
    Call<FetchTeamsResProto.FetchTeamsRes> fetchTeamCategory(@Body FetchTeamCategoryReq body);
}
