// Part of the server replacement (stubs/server): the HTTP team endpoints (v1/team/*).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixtero.android.retrofitnetwork.entity.CreateTeamReqProto.CreateTeamReq;
import com.ixtero.android.retrofitnetwork.entity.CreateTeamResProto.CreateTeamRes;
import com.ixtero.android.retrofitnetwork.entity.DismissTeamReqProto.DismissTeamReq;
import com.ixtero.android.retrofitnetwork.entity.DismissTeamResProto.DismissTeamRes;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamInfoReqProto.FetchTeamInfoReq;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamInfoResProto.FetchTeamInfoRes;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamMembersReqProto.FetchTeamMembersReq;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamMembersResProto.FetchTeamMembersRes;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsReqProto.FetchTeamsReq;
import com.ixtero.android.retrofitnetwork.entity.FetchTeamsResProto.FetchTeamsRes;
import com.ixtero.android.retrofitnetwork.entity.QuitTeamReqProto.QuitTeamReq;
import com.ixtero.android.retrofitnetwork.entity.QuitTeamResProto.QuitTeamRes;
import com.ixtero.android.retrofitnetwork.entity.TeamAddManagersReqProto.TeamAddManagersReq;
import com.ixtero.android.retrofitnetwork.entity.TeamAddManagersResProto.TeamAddManagersRes;
import com.ixtero.android.retrofitnetwork.entity.TeamInviteMemberReqProto.TeamInviteMemberReq;
import com.ixtero.android.retrofitnetwork.entity.TeamInviteMemberResProto.TeamInviteMemberRes;
import com.ixtero.android.retrofitnetwork.entity.TeamKickMemberReqProto.TeamKickMemberReq;
import com.ixtero.android.retrofitnetwork.entity.TeamKickMemberResProto.TeamKickMemberRes;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteMemberReqProto.TeamMuteMemberReq;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteMemberResProto.TeamMuteMemberRes;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteReqProto.TeamMuteReq;
import com.ixtero.android.retrofitnetwork.entity.TeamMuteResProto.TeamMuteRes;
import com.ixtero.android.retrofitnetwork.entity.TeamRelieveMuteMemberReqProto.TeamRelieveMuteMemberReq;
import com.ixtero.android.retrofitnetwork.entity.TeamRelieveMuteMemberResProto.TeamRelieveMuteMemberRes;
import com.ixtero.android.retrofitnetwork.entity.TeamRemoveManagersReqProto.TeamRemoveManagersReq;
import com.ixtero.android.retrofitnetwork.entity.TeamRemoveManagersResProto.TeamRemoveManagersRes;
import com.ixtero.android.retrofitnetwork.entity.TeamTransferReqProto.TeamTransferReq;
import com.ixtero.android.retrofitnetwork.entity.TeamTransferResProto.TeamTransferRes;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateAnnouncementReqProto.TeamUpdateAnnouncementReq;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateAnnouncementResProto.TeamUpdateAnnouncementRes;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateExtensionReqProto.TeamUpdateExtensionReq;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateExtensionResProto.TeamUpdateExtensionRes;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIconReqProto.TeamUpdateIconReq;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIconResProto.TeamUpdateIconRes;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIntroduceReqProto.TeamUpdateIntroduceReq;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateIntroduceResProto.TeamUpdateIntroduceRes;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateMemberNickReqProto.TeamUpdateMemberNickReq;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateMemberNickResProto.TeamUpdateMemberNickRes;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateNameReqProto.TeamUpdateNameReq;
import com.ixtero.android.retrofitnetwork.entity.TeamUpdateNameResProto.TeamUpdateNameRes;
import com.ixtero.android.retrofitnetwork.entity.TeamUserProto.TeamUser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The team endpoints under /v1/team, each a POST with a protobuf body (the two plain-bean calls,
 * teamchangetoadvance and the request of fetchteamcategory, come as JSON). The requester is the
 * token's account; a username field naming another account is refused with 403.
 *
 * <p>Replies with a code field carry {@link Teams}' code: 0 success, 400, 403 or 404 (the
 * change-to-advance reply 200 on success). Replies without one (create, fetches, managers,
 * transfer) answer a refusal with that code as the HTTP status. fetchteams answers the
 * requester's teams with updatetime 0, else those changed after it; fetchteammembers always answers
 * every member still in the team, since the client replaces its member list with the reply.
 * Members teaminvitemember adds at once are told to the team in a notification message.
 */
final class TeamApi {

    private static final int FORBIDDEN = Teams.FORBIDDEN;

    private final State state;
    private final Teams teams;
    private final MessageLink messages;

    private TeamApi(State state, MessageLink messages) {
        this.state = state;
        this.teams = state.teams();
        this.messages = messages;
    }

    static void register(State state, HttpSide http, MessageLink messages) {
        TeamApi api = new TeamApi(state, messages);
        http.api("/v1/team/createteam", api::create);
        http.api("/v1/team/fetchteams", api::fetchTeams);
        http.api("/v1/team/fetchteaminfo", api::fetchTeamInfo);
        http.api("/v1/team/fetchteammembers", api::fetchMembers);
        http.api("/v1/team/fetchteamcategory", api::fetchCategories);
        http.api("/v1/team/teamupdatename", api::updateName);
        http.api("/v1/team/teamupdateintroduce", api::updateIntroduce);
        http.api("/v1/team/teamupdateannouncement", api::updateAnnouncement);
        http.api("/v1/team/teamupdateextension", api::updateExtension);
        http.api("/v1/team/teamupdateicon", api::updateIcon);
        http.api("/v1/team/teamchangetoadvance", api::changeToAdvance);
        http.api("/v1/team/teamupdatemembernick", api::updateMemberNick);
        http.api("/v1/team/teamaddmanagers", api::addManagers);
        http.api("/v1/team/teamremovemanagers", api::removeManagers);
        http.api("/v1/team/teamtransfer", api::transfer);
        http.api("/v1/team/teaminvitemember", api::invite);
        http.api("/v1/team/teamkickmember", api::kick);
        http.api("/v1/team/dismissteam", api::dismiss);
        http.api("/v1/team/quitteam", api::quit);
        http.api("/v1/team/teammute", api::mute);
        http.api("/v1/team/teammutemember", api::muteMember);
        http.api("/v1/team/teamrelievemutemember", api::relieveMuteMember);
    }

    private void create(HttpExchange ex, String me) throws IOException {
        CreateTeamReq req = CreateTeamReq.parseFrom(HttpSide.body(ex));
        if (other(req.getUsername(), me)) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        List<String> members = new ArrayList<>();
        for (TeamUser u : req.getMembersList()) {
            members.add(u.getUser().getUsername());
        }
        Teams.Result<Team> r = teams.create(me, req.getType(), req.getName(), members);
        if (!r.ok()) {
            HttpSide.sendStatus(ex, r.code());
            return;
        }
        ImServer.log("http " + me + " created team " + r.value().id);
        HttpSide.sendProto(ex, CreateTeamRes.newBuilder().setTeam(Protos.team(r.value(), me)).build());
    }

    private void fetchTeams(HttpExchange ex, String me) throws IOException {
        FetchTeamsReq req = FetchTeamsReq.parseFrom(HttpSide.body(ex));
        if (other(req.getUsername(), me)) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        FetchTeamsRes.Builder res = FetchTeamsRes.newBuilder();
        for (Team t : teams.teamsOf(me, req.getUpdatetime())) {
            res.addTeams(Protos.team(t, me));
        }
        HttpSide.sendProto(ex, res.build());
    }

    private void fetchTeamInfo(HttpExchange ex, String me) throws IOException {
        FetchTeamInfoReq req = FetchTeamInfoReq.parseFrom(HttpSide.body(ex));
        Team t = teams.team(req.getTeamId());
        if (t == null) {
            HttpSide.sendStatus(ex, Teams.NOT_FOUND);
            return;
        }
        HttpSide.sendProto(ex, FetchTeamInfoRes.newBuilder().setTeam(Protos.team(t, me)).build());
    }

    private void fetchMembers(HttpExchange ex, String me) throws IOException {
        FetchTeamMembersReq req = FetchTeamMembersReq.parseFrom(HttpSide.body(ex));
        List<TeamMember> members = teams.members(req.getTeamId());
        if (members == null) {
            HttpSide.sendStatus(ex, Teams.NOT_FOUND);
            return;
        }
        HttpSide.sendProto(ex, FetchTeamMembersRes.newBuilder().addAllUsers(teamUsers(members)).build());
    }

    /** JSON {username, clienttype, devicetype, pid}; answers the categories under pid as teams. */
    private void fetchCategories(HttpExchange ex, String me) throws IOException {
        JsonObject req = HttpSide.json(ex);
        if (other(string(req, "username"), me)) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        FetchTeamsRes.Builder res = FetchTeamsRes.newBuilder();
        for (TeamCategory c : teams.categories(string(req, "pid"))) {
            res.addTeams(Protos.category(c));
        }
        HttpSide.sendProto(ex, res.build());
    }

    private void updateName(HttpExchange ex, String me) throws IOException {
        TeamUpdateNameReq req = TeamUpdateNameReq.parseFrom(HttpSide.body(ex));
        int code = update(me, req.getUsername(), req.getTeamId(), 3, req.getName());
        HttpSide.sendProto(ex, TeamUpdateNameRes.newBuilder().setCode(code).build());
    }

    private void updateIntroduce(HttpExchange ex, String me) throws IOException {
        TeamUpdateIntroduceReq req = TeamUpdateIntroduceReq.parseFrom(HttpSide.body(ex));
        int code = update(me, req.getUsername(), req.getTeamId(), 14, req.getIntroduce());
        HttpSide.sendProto(ex, TeamUpdateIntroduceRes.newBuilder().setCode(code).build());
    }

    private void updateAnnouncement(HttpExchange ex, String me) throws IOException {
        TeamUpdateAnnouncementReq req = TeamUpdateAnnouncementReq.parseFrom(HttpSide.body(ex));
        int code = update(me, req.getUsername(), req.getTeamId(), 15, req.getAnnouncement());
        HttpSide.sendProto(ex, TeamUpdateAnnouncementRes.newBuilder().setCode(code).build());
    }

    private void updateExtension(HttpExchange ex, String me) throws IOException {
        TeamUpdateExtensionReq req = TeamUpdateExtensionReq.parseFrom(HttpSide.body(ex));
        int code = update(me, "", req.getTeamId(), 18, req.getExtension());
        HttpSide.sendProto(ex, TeamUpdateExtensionRes.newBuilder().setCode(code).build());
    }

    private void updateIcon(HttpExchange ex, String me) throws IOException {
        TeamUpdateIconReq req = TeamUpdateIconReq.parseFrom(HttpSide.body(ex));
        int code = update(me, req.getUsername(), req.getTeamId(), 20, req.getUrl());
        HttpSide.sendProto(ex, TeamUpdateIconRes.newBuilder().setCode(code).build());
    }

    private int update(String me, String username, String teamId, int tag, String value) {
        if (other(username, me)) {
            return FORBIDDEN;
        }
        return teams.updateFields(me, teamId, Map.of(tag, value)).code();
    }

    /** JSON {teamId, username}; answers JSON {"code": 200} on success. */
    private void changeToAdvance(HttpExchange ex, String me) throws IOException {
        JsonObject req = HttpSide.json(ex);
        int code = other(string(req, "username"), me) ? FORBIDDEN
                : teams.changeToAdvanced(me, string(req, "teamId")).code();
        JsonObject res = new JsonObject();
        res.addProperty("code", code == Teams.OK ? 200 : code);
        HttpSide.sendJson(ex, res);
    }

    private void updateMemberNick(HttpExchange ex, String me) throws IOException {
        TeamUpdateMemberNickReq req = TeamUpdateMemberNickReq.parseFrom(HttpSide.body(ex));
        int code = other(req.getUsername(), me) ? FORBIDDEN
                : teams.setNick(me, req.getTeamId(), req.getUserId(), req.getNick()).code();
        HttpSide.sendProto(ex, TeamUpdateMemberNickRes.newBuilder().setCode(code).build());
    }

    private void addManagers(HttpExchange ex, String me) throws IOException {
        TeamAddManagersReq req = TeamAddManagersReq.parseFrom(HttpSide.body(ex));
        if (other(req.getUsername(), me)) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        Teams.Result<List<TeamMember>> r = teams.addManagers(me, req.getTeamId(), req.getUserIdsList());
        if (!r.ok()) {
            HttpSide.sendStatus(ex, r.code());
            return;
        }
        HttpSide.sendProto(ex, TeamAddManagersRes.newBuilder().addAllUsers(teamUsers(r.value())).build());
    }

    private void removeManagers(HttpExchange ex, String me) throws IOException {
        TeamRemoveManagersReq req = TeamRemoveManagersReq.parseFrom(HttpSide.body(ex));
        if (other(req.getUsername(), me)) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        Teams.Result<List<TeamMember>> r = teams.removeManagers(me, req.getTeamId(), req.getUserIdsList());
        if (!r.ok()) {
            HttpSide.sendStatus(ex, r.code());
            return;
        }
        HttpSide.sendProto(ex, TeamRemoveManagersRes.newBuilder().addAllUsers(teamUsers(r.value())).build());
    }

    private void transfer(HttpExchange ex, String me) throws IOException {
        TeamTransferReq req = TeamTransferReq.parseFrom(HttpSide.body(ex));
        if (other(req.getUsername(), me)) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        Teams.Result<List<TeamMember>> r = teams.transfer(me, req.getTeamId(), req.getUserId());
        if (!r.ok()) {
            HttpSide.sendStatus(ex, r.code());
            return;
        }
        HttpSide.sendProto(ex, TeamTransferRes.newBuilder().addAllUsers(teamUsers(r.value())).build());
    }

    private void invite(HttpExchange ex, String me) throws IOException {
        TeamInviteMemberReq req = TeamInviteMemberReq.parseFrom(HttpSide.body(ex));
        List<String> joined = accounts(req.getMembersList());
        joined.removeIf(a -> teams.isMember(req.getTeamId(), a));
        int code = other(req.getUsername(), me) ? FORBIDDEN
                : teams.invite(me, req.getTeamId(), accounts(req.getMembersList())).code();
        joined.removeIf(a -> !teams.isMember(req.getTeamId(), a));
        if (!joined.isEmpty()) {
            messages.teamJoined(me, req.getTeamId(), joined);
        }
        HttpSide.sendProto(ex, TeamInviteMemberRes.newBuilder().setCode(code).build());
    }

    private void kick(HttpExchange ex, String me) throws IOException {
        TeamKickMemberReq req = TeamKickMemberReq.parseFrom(HttpSide.body(ex));
        int code = other(req.getUsername(), me) ? FORBIDDEN
                : teams.kick(me, req.getTeamId(), accounts(req.getMembersList())).code();
        HttpSide.sendProto(ex, TeamKickMemberRes.newBuilder().setCode(code).build());
    }

    private void dismiss(HttpExchange ex, String me) throws IOException {
        DismissTeamReq req = DismissTeamReq.parseFrom(HttpSide.body(ex));
        int code = other(req.getUsername(), me) ? FORBIDDEN : teams.dismiss(me, req.getTeamId()).code();
        HttpSide.sendProto(ex, DismissTeamRes.newBuilder().setCode(code).build());
    }

    private void quit(HttpExchange ex, String me) throws IOException {
        QuitTeamReq req = QuitTeamReq.parseFrom(HttpSide.body(ex));
        int code = other(req.getUsername(), me) ? FORBIDDEN : teams.quit(me, req.getTeamId()).code();
        HttpSide.sendProto(ex, QuitTeamRes.newBuilder().setCode(code).build());
    }

    private void mute(HttpExchange ex, String me) throws IOException {
        TeamMuteReq req = TeamMuteReq.parseFrom(HttpSide.body(ex));
        int code = other(req.getUsername(), me) ? FORBIDDEN
                : teams.setBits(me, req.getTeamId(), req.getBits()).code();
        HttpSide.sendProto(ex, TeamMuteRes.newBuilder().setCode(code).build());
    }

    private void muteMember(HttpExchange ex, String me) throws IOException {
        TeamMuteMemberReq req = TeamMuteMemberReq.parseFrom(HttpSide.body(ex));
        int code = other(req.getUsername(), me) ? FORBIDDEN
                : teams.muteMember(me, req.getTeamId(), req.getUserId(), true).code();
        HttpSide.sendProto(ex, TeamMuteMemberRes.newBuilder().setCode(code).build());
    }

    private void relieveMuteMember(HttpExchange ex, String me) throws IOException {
        TeamRelieveMuteMemberReq req = TeamRelieveMuteMemberReq.parseFrom(HttpSide.body(ex));
        int code = other(req.getUsername(), me) ? FORBIDDEN
                : teams.muteMember(me, req.getTeamId(), req.getUserId(), false).code();
        HttpSide.sendProto(ex, TeamRelieveMuteMemberRes.newBuilder().setCode(code).build());
    }

    private List<TeamUser> teamUsers(List<TeamMember> members) {
        List<TeamUser> list = new ArrayList<>();
        for (TeamMember m : members) {
            list.add(Protos.teamUser(m, state.account(m.account)));
        }
        return list;
    }

    private static List<String> accounts(List<TeamUser> users) {
        List<String> list = new ArrayList<>();
        for (TeamUser u : users) {
            list.add(u.getUser().getUsername());
        }
        return list;
    }

    /** Whether a username field names an account other than the requester's. */
    private static boolean other(String username, String me) {
        return username != null && !username.isEmpty() && !username.equals(me);
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
