// Part of the server replacement (stubs/server): the HTTP friend endpoints (v1/friend/*).
package server;

import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.retrofitnetwork.entity.FetchFriendsReqProto.FetchFriendsReq;
import com.ixtero.android.retrofitnetwork.entity.FetchFriendsResProto.FetchFriendsRes;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListReqProto.FriendAddToBlackListReq;
import com.ixtero.android.retrofitnetwork.entity.FriendAddToBlackListResProto.FriendAddToBlackListRes;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyReqProto.FriendCloseMsgNotifyReq;
import com.ixtero.android.retrofitnetwork.entity.FriendCloseMsgNotifyResProto.FriendCloseMsgNotifyRes;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberReqProto.FriendInviteMemberReq;
import com.ixtero.android.retrofitnetwork.entity.FriendInviteMemberResProto.FriendInviteMemberRes;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberReqProto.FriendKickMemberReq;
import com.ixtero.android.retrofitnetwork.entity.FriendKickMemberResProto.FriendKickMemberRes;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyReqProto.FriendOpenMsgNotifyReq;
import com.ixtero.android.retrofitnetwork.entity.FriendOpenMsgNotifyResProto.FriendOpenMsgNotifyRes;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListReqProto.FriendRemoveFromBlackListReq;
import com.ixtero.android.retrofitnetwork.entity.FriendRemoveFromBlackListResProto.FriendRemoveFromBlackListRes;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasReqProto.FriendUpdateAliasReq;
import com.ixtero.android.retrofitnetwork.entity.FriendUpdateAliasResProto.FriendUpdateAliasRes;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The friend endpoints under /v1/friend. Friends are the members of the requester's contact
 * group, "<account>_mycontactgroup": inviting a member adds a friend (accepting the other's
 * pending request, if there is one), kicking one deletes the friendship. The other side learns of
 * it on the link: 12/101 {4 me, 5 type} (1 added, 3 request accepted) or 12/102 {4 me}.
 *
 * <p>Codes: 0 success, 400 (oneself), 403 (another's group or username), 404 (unknown account, or
 * no such friend for the alias). fetchfriends answers another's group with HTTP 403.
 */
final class FriendApi {

    static final String GROUP_SUFFIX = "_mycontactgroup";

    private static final int OK = 0;
    private static final int BAD_REQUEST = 400;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;

    private final State state;
    private final LinkServer link;

    private FriendApi(State state, LinkServer link) {
        this.state = state;
        this.link = link;
    }

    static void register(State state, HttpSide http, LinkServer link) {
        FriendApi api = new FriendApi(state, link);
        http.api("/v1/friend/fetchfriends", api::fetchFriends);
        http.api("/v1/friend/friendinvitemember", api::invite);
        http.api("/v1/friend/friendkickmember", api::kick);
        http.api("/v1/friend/friendaddtoblacklist", api::addToBlackList);
        http.api("/v1/friend/friendremovefromblacklist", api::removeFromBlackList);
        http.api("/v1/friend/friendopenmsgnotify", api::openNotify);
        http.api("/v1/friend/friendclosemsgnotify", api::closeNotify);
        http.api("/v1/friend/friendupdatealias", api::updateAlias);
    }

    /** The group's members: friends (type 1) and former friends (type 0). */
    private void fetchFriends(HttpExchange ex, String me) throws IOException {
        FetchFriendsReq req = FetchFriendsReq.parseFrom(HttpSide.body(ex));
        if (!(me + GROUP_SUFFIX).equals(req.getPId())) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        FetchFriendsRes.Builder res = FetchFriendsRes.newBuilder();
        for (Friend f : state.friends(me)) {
            Account a = state.account(f.account);
            if (a != null) {
                res.addUsers(Protos.friend(a, f));
            }
        }
        HttpSide.sendProto(ex, res.build());
    }

    private void invite(HttpExchange ex, String me) throws IOException {
        FriendInviteMemberReq req = FriendInviteMemberReq.parseFrom(HttpSide.body(ex));
        int code = check(me, req.getTeamId(), req.getUserIdsList());
        if (code == OK) {
            for (String other : req.getUserIdsList()) {
                boolean accepting = state.acceptFriendRequest(other, me);
                if (!accepting) {
                    if (state.isFriend(me, other)) {
                        continue;
                    }
                    state.addFriends(me, other);
                }
                FieldUpdateModel m = new FieldUpdateModel();
                m.put(4, me);
                m.put(5, accepting ? 3 : 1);
                link.pushTo(other, 12, 101, m);
            }
        }
        HttpSide.sendProto(ex, FriendInviteMemberRes.newBuilder().setCode(code).build());
    }

    private void kick(HttpExchange ex, String me) throws IOException {
        FriendKickMemberReq req = FriendKickMemberReq.parseFrom(HttpSide.body(ex));
        int code = check(me, req.getTeamId(), req.getUserIdsList());
        if (code == OK) {
            for (String other : req.getUserIdsList()) {
                if (state.removeFriends(me, other)) {
                    FieldUpdateModel m = new FieldUpdateModel();
                    m.put(4, me);
                    link.pushTo(other, 12, 102, m);
                }
            }
        }
        HttpSide.sendProto(ex, FriendKickMemberRes.newBuilder().setCode(code).build());
    }

    /** The group must be the requester's and every account a known other one. */
    private int check(String me, String group, List<String> accounts) {
        if (!(me + GROUP_SUFFIX).equals(group)) {
            return FORBIDDEN;
        }
        if (accounts.isEmpty()) {
            return BAD_REQUEST;
        }
        for (String other : accounts) {
            if (state.account(other) == null) {
                return NOT_FOUND;
            }
            if (other.equals(me)) {
                return BAD_REQUEST;
            }
        }
        return OK;
    }

    private void addToBlackList(HttpExchange ex, String me) throws IOException {
        FriendAddToBlackListReq req = FriendAddToBlackListReq.parseFrom(HttpSide.body(ex));
        int code = setting(me, req.getUsername(), req.getUserId(),
                () -> state.setBlack(me, req.getUserId(), true));
        HttpSide.sendProto(ex, FriendAddToBlackListRes.newBuilder().setCode(code).build());
    }

    private void removeFromBlackList(HttpExchange ex, String me) throws IOException {
        FriendRemoveFromBlackListReq req = FriendRemoveFromBlackListReq.parseFrom(HttpSide.body(ex));
        int code = setting(me, req.getUsername(), req.getUserId(),
                () -> state.setBlack(me, req.getUserId(), false));
        HttpSide.sendProto(ex, FriendRemoveFromBlackListRes.newBuilder().setCode(code).build());
    }

    private void openNotify(HttpExchange ex, String me) throws IOException {
        FriendOpenMsgNotifyReq req = FriendOpenMsgNotifyReq.parseFrom(HttpSide.body(ex));
        int code = setting(me, req.getUsername(), req.getUserId(),
                () -> state.setNotify(me, req.getUserId(), true));
        HttpSide.sendProto(ex, FriendOpenMsgNotifyRes.newBuilder().setCode(code).build());
    }

    private void closeNotify(HttpExchange ex, String me) throws IOException {
        FriendCloseMsgNotifyReq req = FriendCloseMsgNotifyReq.parseFrom(HttpSide.body(ex));
        int code = setting(me, req.getUsername(), req.getUserId(),
                () -> state.setNotify(me, req.getUserId(), false));
        HttpSide.sendProto(ex, FriendCloseMsgNotifyRes.newBuilder().setCode(code).build());
    }

    private void updateAlias(HttpExchange ex, String me) throws IOException {
        FriendUpdateAliasReq req = FriendUpdateAliasReq.parseFrom(HttpSide.body(ex));
        int code;
        if (other(req.getUsername(), me)) {
            code = FORBIDDEN;
        } else {
            code = state.updateFriend(me, req.getUserId(), req.getAlias(), null, null) ? OK : NOT_FOUND;
        }
        HttpSide.sendProto(ex, FriendUpdateAliasRes.newBuilder().setCode(code).build());
    }

    private int setting(String me, String username, String target, BooleanSupplier change) {
        if (other(username, me)) {
            return FORBIDDEN;
        }
        if (target.equals(me)) {
            return BAD_REQUEST;
        }
        return change.getAsBoolean() ? OK : NOT_FOUND;
    }

    private static boolean other(String username, String me) {
        return username != null && !username.isEmpty() && !username.equals(me);
    }
}
