// Part of the server replacement (stubs/server): the link side's messages (sid 7).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Sends, receipts and revokes of messages, and the System messages the server itself sends. A
 * message (the MSG map, see {@link Message}) goes as a 7/2 push to every link of its receivers and
 * to the sender's other links; a receiver without a link online gets it in the 7/6 push of its next
 * login.
 * <ul>
 * <li>7/1 send: reply {1 uuid, 7 server time, 12 message id}. P2P goes to the account in 4, Team to
 * the team's members, ServiceOnline to the session's parties, System to the account in 4. Refusals
 * with an empty body: 404 unknown receiver, team or session; 403 not a member of the team, not a
 * party of an open session, or black-listed by the receiver; 400 another session type or no uuid.
 * A uuid the sender sent before is answered again without sending it twice.
 * <li>7/3 read receipt {2 0, 4 peer, 7 time}: reply the same map; the peer's links get 7/30
 * {3 reader, 4 peer, 7 time}. 400 for another session type or no time, 404 unknown peer.
 * <li>7/13 revoke {1 uuid}: only the sender (403) of a message not revoked yet (404); reply
 * {1 uuid}; the other side's links and the sender's other links get 7/101 with tags 1-5 and 7.
 * </ul>
 */
final class MessageLink {

    /** A reply: its code and body (null for none). */
    record Reply(short code, SendPacket body) {
    }

    private static final short OK = 200;
    private static final short BAD_REQUEST = 400;
    private static final short FORBIDDEN = 403;
    private static final short NOT_FOUND = 404;

    private final State state;

    MessageLink(State state) {
        this.state = state;
    }

    /** The reply to a sid 7 request of the link's account, or null when the cid is none of these. */
    Reply handle(OnlineLink origin, int cid, FieldUpdateModel props) {
        return switch (cid) {
            case 1 -> send(origin, props);
            case 3 -> receipt(origin.account(), props);
            case 13 -> revoke(origin, props);
            default -> null;
        };
    }

    private Reply send(OnlineLink origin, FieldUpdateModel props) {
        String me = origin.account();
        Message m = Message.fromMap(props);
        m.from = me;
        if (m.uuid == null || m.uuid.isEmpty() || m.to == null) {
            return new Reply(BAD_REQUEST, null);
        }
        Message before = state.messages().byUuid(m.uuid);
        if (before != null) {
            return me.equals(before.from) ? new Reply(OK, ack(before)) : new Reply(BAD_REQUEST, null);
        }
        short refusal = check(m);
        if (refusal != OK) {
            return new Reply(refusal, null);
        }
        if (m.msgType == null || m.msgType.isEmpty()) {
            m.msgType = "text";
        }
        Account a = state.account(me);
        m.fromNick = a.displayName();
        Message stored = deliver(m, origin, true);
        return new Reply(OK, ack(stored));
    }

    private short check(Message m) {
        switch (m.sessionType) {
            case Message.P2P:
            case Message.SYSTEM:
                if (!state.hasAccount(m.to)) {
                    return NOT_FOUND;
                }
                return state.isBlack(m.to, m.from) ? FORBIDDEN : OK;
            case Message.TEAM:
                if (state.teams().team(m.to) == null) {
                    return NOT_FOUND;
                }
                return state.teams().isMember(m.to, m.from) ? OK : FORBIDDEN;
            case Message.SERVICE_ONLINE:
                DeskSession s = state.serviceDesk().session(m.to);
                if (s == null) {
                    return NOT_FOUND;
                }
                return s.isParty(m.from) ? OK : FORBIDDEN;
            default:
                return BAD_REQUEST;
        }
    }

    private static SendPacket ack(Message m) {
        FieldUpdateModel r = new FieldUpdateModel();
        r.put(1, m.uuid);
        r.put(7, m.time);
        r.put(12, m.serverId);
        return body(r);
    }

    /**
     * Stores the message and pushes it (7/2) to its receivers and, with echo, to the sender's links
     * but the origin (all of them when the origin is null); answers the stored message.
     */
    private Message deliver(Message m, OnlineLink origin, boolean echo) {
        Message stored = state.messages().add(m);
        if (stored.sessionType == Message.P2P) {
            state.recordMessage(stored.from, stored.to, stored.time);
        } else if (stored.sessionType == Message.SERVICE_ONLINE) {
            state.serviceDesk().noteMessage(stored.to, stored.time);
        }
        for (String r : receivers(stored)) {
            for (OnlineLink link : state.linksOrKeep(r, stored)) {
                link.push(7, 2, body(stored.toMap()));
            }
        }
        if (echo) {
            for (OnlineLink link : state.onlineLinks(stored.from)) {
                if (link != origin) {
                    link.push(7, 2, body(stored.toMap()));
                }
            }
        }
        return stored;
    }

    /** The accounts a message goes to, its sender left out. */
    private Set<String> receivers(Message m) {
        Set<String> set = new LinkedHashSet<>();
        switch (m.sessionType) {
            case Message.TEAM -> {
                List<TeamMember> members = state.teams().members(m.to);
                if (members != null) {
                    for (TeamMember tm : members) {
                        set.add(tm.account);
                    }
                }
            }
            case Message.SERVICE_ONLINE -> {
                DeskSession s = state.serviceDesk().session(m.to);
                if (s != null) {
                    set.addAll(s.parties());
                }
            }
            default -> set.add(m.to);
        }
        set.remove(m.from);
        return set;
    }

    private Reply receipt(String me, FieldUpdateModel props) {
        String peer = props.getString(4);
        long time = props.getLong(7);
        if (props.getInt(2) != Message.P2P || time <= 0) {
            return new Reply(BAD_REQUEST, null);
        }
        if (!state.hasAccount(peer)) {
            return new Reply(NOT_FOUND, null);
        }
        FieldUpdateModel echo = new FieldUpdateModel();
        echo.values.putAll(props.values);
        FieldUpdateModel push = new FieldUpdateModel();
        push.put(3, me);
        push.put(4, peer);
        push.put(7, time);
        for (OnlineLink link : state.onlineLinks(peer)) {
            link.push(7, 30, body(push));
        }
        return new Reply(OK, body(echo));
    }

    private Reply revoke(OnlineLink origin, FieldUpdateModel props) {
        String uuid = props.getString(1);
        Message m = state.messages().byUuid(uuid);
        if (m == null || m.revoked) {
            return new Reply(NOT_FOUND, null);
        }
        if (!origin.account().equals(m.from)) {
            return new Reply(FORBIDDEN, null);
        }
        if (!state.messages().revoke(uuid)) {
            return new Reply(NOT_FOUND, null);
        }
        List<OnlineLink> links = new ArrayList<>();
        for (String r : receivers(m)) {
            links.addAll(state.onlineLinks(r));
        }
        for (OnlineLink link : state.onlineLinks(m.from)) {
            if (link != origin) {
                links.add(link);
            }
        }
        for (OnlineLink link : links) {
            link.push(7, 101, body(m.revokeMap()));
        }
        FieldUpdateModel r = new FieldUpdateModel();
        r.put(1, uuid);
        return new Reply(OK, body(r));
    }

    /**
     * Sends a System message ("text") from the account that caused it to the receiver; the remote
     * extension carries what it is about as JSON.
     */
    private void system(String from, String to, String content, JsonObject extension) {
        Message m = new Message();
        m.uuid = UUID.randomUUID().toString();
        m.sessionType = Message.SYSTEM;
        m.from = from;
        m.to = to;
        m.msgType = "text";
        m.content = content;
        m.remoteExtension = extension.toString();
        m.config = "{\"enableReceipt\":false,\"enableUnreadCount\":true,\"enableDing\":false}";
        Account a = state.account(from);
        m.fromNick = a == null ? from : a.displayName();
        deliver(m, null, false);
    }

    /**
     * The System messages for a pending team application: to the team's owner and managers,
     * remote extension {"type":"teamApply","teamId":...,"teamName":...,"postscript":...}.
     */
    void teamApplication(String from, Team team, String postscript) {
        String ps = postscript == null ? "" : postscript;
        JsonObject ext = new JsonObject();
        ext.addProperty("type", "teamApply");
        ext.addProperty("teamId", team.id);
        ext.addProperty("teamName", team.name);
        ext.addProperty("postscript", ps);
        String content = "申请加入群 " + team.name + (ps.isEmpty() ? "" : "：" + ps);
        for (TeamMember tm : team.validMembers()) {
            if (tm.isManager() && !tm.account.equals(from)) {
                system(from, tm.account, content, ext);
            }
        }
    }

    /**
     * The notification ("notification") of members who joined the team, from the account that
     * added them, to every member: attachment {"ids":[the new members]}.
     */
    void teamJoined(String from, String teamId, List<String> accounts) {
        JsonArray ids = new JsonArray();
        accounts.forEach(ids::add);
        JsonObject attach = new JsonObject();
        attach.add("ids", ids);
        Message m = new Message();
        m.uuid = UUID.randomUUID().toString();
        m.sessionType = Message.TEAM;
        m.from = from;
        m.to = teamId;
        m.msgType = "notification";
        m.attachment = attach.toString();
        Account a = state.account(from);
        m.fromNick = a == null ? from : a.displayName();
        deliver(m, null, true);
    }

    /**
     * A text of a customer-service session as its customer's message, to every party and to all
     * the customer's links (the customer's client didn't send it itself).
     */
    void sessionText(DeskSession s, String content) {
        Message m = new Message();
        m.uuid = UUID.randomUUID().toString();
        m.sessionType = Message.SERVICE_ONLINE;
        m.from = s.customer;
        m.to = s.id;
        m.msgType = "text";
        m.content = content;
        Account a = state.account(s.customer);
        m.fromNick = a == null ? s.customer : a.displayName();
        deliver(m, null, true);
    }

    /** The 7/6 push of what arrived for the account while it had no link online; none if empty. */
    void pushKept(OnlineLink link) {
        List<Message> kept = state.messages().takeOffline(link.account());
        if (kept.isEmpty()) {
            return;
        }
        SendPacket p = new SendPacket();
        p.putLength(kept.size());
        for (Message m : kept) {
            p.put(m.toMap());
        }
        link.push(7, 6, p);
    }

    private static SendPacket body(FieldUpdateModel m) {
        SendPacket p = new SendPacket();
        p.put(m);
        return p;
    }
}
