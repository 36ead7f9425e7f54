/*
 * Team and member API: create, dismiss and leave teams, answer join applications and invites,
 * change membership, roles, fields, nicknames and mutes, and query teams and members. Calls
 * returning InvocationFuture finish later. The Block queries answer at once from the local cache
 * and may trail the server, and queryMutedTeamMembers also returns its list directly.
 */
package com.ixtero.android.sdk.team;

import com.ixtero.android.annotation.Api;
import com.ixtero.android.retrofitnetwork.entity.TeamProto;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Team and team member operations. Methods ending in Block read the local cache and return at
 * once; the others deliver their result through the returned future.
 */
@Api
public interface TeamService {
   /**
    * Each map of accounts holds one entry: the member's account and its kind.
    */
   InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String name, String postscript, List<Map<String, MemberKindType>> accounts);

   InvocationFuture<Void> dismissTeam(String teamId);

   InvocationFuture<Void> quitTeam(String teamId);

   InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);

   /**
    * passApply and rejectApply answer an account's request to join; acceptInvite and declineInvite
    * answer an invite to the team; the reject and decline forms carry a reason text.
    */
   InvocationFuture<Void> passApply(String teamId, String account);

   InvocationFuture<Void> rejectApply(String teamId, String account, String reason);

   InvocationFuture<Void> acceptInvite(String teamId, String account);

   InvocationFuture<Void> declineInvite(String teamId, String account, String reason);

   /**
    * Uses the same single-entry map shape as createTeam: two maps, {"a": User} and {"b": User},
    * add two plain accounts.
    */
   InvocationFuture<Void> addMembers(String teamId, List<Map<String, MemberKindType>> accounts);

   InvocationFuture<Void> removeMember(String teamId, String account);

   InvocationFuture<Void> removeMembers(String teamId, List<String> accounts);

   /**
    * Manager changes and ownership transfer complete with a list of TeamMember rather than Void.
    */
   InvocationFuture<List<TeamMember>> addManagers(String teamId, List<String> accounts);

   InvocationFuture<List<TeamMember>> removeManagers(String teamId, List<String> accounts);

   InvocationFuture<List<TeamMember>> transferTeam(String teamId, String account, boolean leave);

   InvocationFuture<Void> changeToAdvance(String teamId);

   InvocationFuture<Void> updateName(String teamId, String name);

   /**
    * The value must be an instance of field.getFieldType(): Name takes a String such as "Sales",
    * while AllMute takes an Integer, so the String "1" breaks that rule.
    */
   InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);

   /**
    * Each value must be an instance of its field's TeamFieldEnum.getFieldType().
    */
   InvocationFuture<Void> updateTeamFields(String teamId, Map<TeamFieldEnum, Serializable> fields);

   InvocationFuture<Void> updateMyTeamNick(String teamId, String nick);

   InvocationFuture<Void> updateMemberNick(String teamId, String account, String nick);

   InvocationFuture<Void> updateMyMemberExtension(String teamId, Map<String, Object> extension);

   InvocationFuture<Void> muteTeam(String teamId, boolean mute);

   InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute);

   InvocationFuture<Team> queryTeam(String teamId);

   InvocationFuture<Team> searchTeam(String teamId);

   InvocationFuture<List<Team>> queryTeamList();

   InvocationFuture<List<Team>> queryTeamListById(List<String> teamIds);

   InvocationFuture<List<Team>> queryTeamListByType(TeamTypeEnum type);

   InvocationFuture<TeamMember> queryTeamMember(String teamId, String account);

   InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

   /**
    * Always asks the server; nothing is cached.
    */
   InvocationFuture<List<TeamMember>> queryServiceMemberList(String teamId);

   /**
    * Block queries never wait for the server.
    */
   Team queryTeamBlock(String teamId);

   List<Team> queryTeamListBlock();

   List<Team> queryTeamListByIdBlock(List<String> teamIds);

   List<Team> queryTeamListByTypeBlock(TeamTypeEnum type);

   int queryTeamCountBlock();

   int queryTeamCountByTypeBlock(TeamTypeEnum type);

   TeamMember queryTeamMemberBlock(String teamId, String account);

   /**
    * Returns directly, like the Block queries, rather than through a future.
    */
   List<TeamMember> queryMutedTeamMembers(String teamId);

   /**
    * The team categories under the parent id pid, as teams (id, name, team type); nothing is
    * cached.
    */
   InvocationFuture<List<TeamProto.Team>> fetchTeamCategory(String username, int clientType, int deviceType, String pid);
}
