// Part of the server replacement (stubs/server): the customer-service endpoints (v2/uccall/imservice).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * The customer-service calls, POSTs with JSON bodies worked on {@link ServiceDesk}. The session
 * calls answer {code, msg, sessionId}: 0 success, 8006 queued, 8004 served by another queue, 400,
 * 403 (also for a username or fromUsername naming another account than the token's), 404.
 * <ul>
 * <li>fetchqueues {username}: {code, queues: [id, pid, name, pname, type, priority, icon, introduce,
 * announcement, workTime]}.
 * <li>startsession {username, queueId, content}: a free agent opens the session (0), else the
 * customer waits (8006, the waiting entry's id); a customer with an open session with another
 * queue gets 8004 and that session's id. Asking again finds the customer's waiting or open
 * session with the queue by customer and queue (a sessionId sent along is not needed). The
 * content goes to the agent as the customer's first message of the session when it opens.
 * <li>stopsession {sessionId, username}: a party ends the session (the customer may also leave the
 * waiting list); every party's links get 7/31 "end".
 * <li>fetchqueuingcustomers {username, start, limit, allCustomers}: {code, customers, manager}, the
 * customers waiting for the agent's queues (statueType 2), with allCustomers also those chatting
 * (statueType 1, checkSeat the agent in charge).
 * <li>takequeuingcustomer / takechatingcustomer {sessionId, fromUsername}: an agent of the queue
 * takes a waiting customer / takes an open session over; quit: an invited agent leaves it.
 * <li>inviteapply / transferapply {sessionId, fromUsername, toUsername, type}: an agent of the
 * session brings another agent in / the agent in charge hands the session over; the other agent's
 * links get 7/31 "invite" / "transfer".
 * </ul>
 * The 7/31 map: 1 session id, 2 event, 3 from agent, 4 to agent, 5 customer.
 */
final class ServiceApi {

    private static final String BASE = "/v2/uccall/imservice/";

    private final State state;
    private final ServiceDesk desk;
    private final MessageLink messages;

    private ServiceApi(State state, MessageLink messages) {
        this.state = state;
        this.desk = state.serviceDesk();
        this.messages = messages;
    }

    static void register(State state, HttpSide http, MessageLink messages) {
        ServiceApi api = new ServiceApi(state, messages);
        http.api(BASE + "fetchqueues", api::fetchQueues);
        http.api(BASE + "startsession", api::start);
        http.api(BASE + "stopsession", api::stop);
        http.api(BASE + "fetchqueuingcustomers", api::fetchCustomers);
        http.api(BASE + "takequeuingcustomer", (ex, me) -> operate(ex, me, api::take));
        http.api(BASE + "takechatingcustomer", (ex, me) -> operate(ex, me, api.desk::takeOver));
        http.api(BASE + "quit", (ex, me) -> operate(ex, me, api.desk::quit));
        http.api(BASE + "inviteapply", (ex, me) -> api.cooperate(ex, me, "invite"));
        http.api(BASE + "transferapply", (ex, me) -> api.cooperate(ex, me, "transfer"));
    }

    private interface Operation {
        ServiceDesk.Result apply(String agent, String sessionId);
    }

    private void fetchQueues(HttpExchange ex, String me) throws IOException {
        JsonObject req = HttpSide.json(ex);
        JsonObject res = new JsonObject();
        JsonArray queues = new JsonArray();
        if (other(req, "username", me)) {
            res.addProperty("code", ServiceDesk.FORBIDDEN);
        } else {
            res.addProperty("code", ServiceDesk.OK);
            for (DeskQueue q : desk.queues()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", q.id);
                o.addProperty("pid", q.pid);
                o.addProperty("name", q.name);
                o.addProperty("pname", q.pname);
                o.addProperty("type", q.type);
                o.addProperty("priority", q.priority);
                o.addProperty("icon", q.icon);
                o.addProperty("introduce", q.introduce);
                o.addProperty("announcement", q.announcement);
                o.addProperty("workTime", q.workTime);
                queues.add(o);
            }
        }
        res.add("queues", queues);
        HttpSide.sendJson(ex, res);
    }

    private void start(HttpExchange ex, String me) throws IOException {
        JsonObject req = HttpSide.json(ex);
        if (other(req, "username", me)) {
            answer(ex, new ServiceDesk.Result(ServiceDesk.FORBIDDEN, null));
            return;
        }
        ServiceDesk.Result r = desk.start(me, str(req, "queueId"), str(req, "content"));
        if (r.ok()) {
            opened(r.session());
        }
        answer(ex, r);
    }

    /** Delivers the customer's first words when a session opens, once. */
    private void opened(DeskSession s) {
        if (!s.content.isEmpty() && state.messages().history("cs:" + s.id).isEmpty()) {
            messages.sessionText(s, s.content);
        }
    }

    private void stop(HttpExchange ex, String me) throws IOException {
        JsonObject req = HttpSide.json(ex);
        if (other(req, "username", me)) {
            answer(ex, new ServiceDesk.Result(ServiceDesk.FORBIDDEN, null));
            return;
        }
        ServiceDesk.Result r = desk.stop(me, str(req, "sessionId"));
        if (r.ok()) {
            DeskSession s = r.session();
            for (String party : s.parties()) {
                push(party, s, "end", s.agent, null);
            }
        }
        answer(ex, r);
    }

    private void fetchCustomers(HttpExchange ex, String me) throws IOException {
        JsonObject req = HttpSide.json(ex);
        JsonObject res = new JsonObject();
        JsonArray customers = new JsonArray();
        if (other(req, "username", me)) {
            res.addProperty("code", ServiceDesk.FORBIDDEN);
            res.addProperty("manager", false);
        } else {
            boolean all = bool(req, "allCustomers");
            ServiceDesk.Customers c = desk.customers(me, all, num(req, "start"), num(req, "limit"));
            for (DeskSession s : c.sessions()) {
                Account customer = state.account(s.customer);
                Account agent = s.agent == null ? null : state.account(s.agent);
                JsonObject o = new JsonObject();
                o.addProperty("username", s.customer);
                o.addProperty("name", customer == null ? s.customer : customer.displayName());
                o.addProperty("sessionid", s.id);
                o.addProperty("statueType", s.status == DeskSession.WAITING ? 2 : 1);
                o.addProperty("checkSeat", s.agent == null ? "" : s.agent);
                o.addProperty("checkSeatName", agent == null ? "" : agent.displayName());
                o.addProperty("lastChatTime", s.lastChatTime);
                o.addProperty("onlineTime", String.valueOf(s.createTime));
                customers.add(o);
            }
            res.addProperty("code", ServiceDesk.OK);
            res.addProperty("manager", c.manager());
        }
        res.add("customers", customers);
        HttpSide.sendJson(ex, res);
    }

    private ServiceDesk.Result take(String agent, String sessionId) {
        ServiceDesk.Result r = desk.take(agent, sessionId);
        if (r.ok()) {
            opened(r.session());
        }
        return r;
    }

    private static void operate(HttpExchange ex, String me, Operation op) throws IOException {
        JsonObject req = HttpSide.json(ex);
        if (other(req, "fromUsername", me)) {
            answer(ex, new ServiceDesk.Result(ServiceDesk.FORBIDDEN, null));
            return;
        }
        answer(ex, op.apply(me, str(req, "sessionId")));
    }

    private void cooperate(HttpExchange ex, String me, String event) throws IOException {
        JsonObject req = HttpSide.json(ex);
        if (other(req, "fromUsername", me)) {
            answer(ex, new ServiceDesk.Result(ServiceDesk.FORBIDDEN, null));
            return;
        }
        String to = str(req, "toUsername");
        String sessionId = str(req, "sessionId");
        ServiceDesk.Result r = event.equals("invite") ? desk.invite(me, to, sessionId)
                : desk.transfer(me, to, sessionId);
        if (r.ok()) {
            push(to, r.session(), event, me, to);
        }
        answer(ex, r);
    }

    /** The 7/31 push of a session event to the account's links. */
    private void push(String account, DeskSession s, String event, String from, String to) {
        FieldUpdateModel m = new FieldUpdateModel();
        m.put(1, s.id);
        m.put(2, event);
        m.put(3, from);
        m.put(4, to);
        m.put(5, s.customer);
        for (OnlineLink link : state.onlineLinks(account)) {
            SendPacket p = new SendPacket();
            p.put(m);
            link.push(7, 31, p);
        }
    }

    private static void answer(HttpExchange ex, ServiceDesk.Result r) throws IOException {
        JsonObject res = new JsonObject();
        res.addProperty("code", r.code());
        res.addProperty("msg", switch (r.code()) {
            case ServiceDesk.OK -> "ok";
            case ServiceDesk.QUEUED -> "排队中";
            case ServiceDesk.OTHER_SERVICE -> "正在咨询其他服务";
            case ServiceDesk.FORBIDDEN -> "not allowed";
            case ServiceDesk.NOT_FOUND -> "no such queue or session";
            default -> "bad request";
        });
        res.addProperty("sessionId", r.session() == null ? "" : r.session().id);
        HttpSide.sendJson(ex, res);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = primitive(o, key);
        return e == null ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = primitive(o, key);
        try {
            return e == null ? 0 : e.getAsInt();
        } catch (NumberFormatException ex) {
            throw new JsonParseException(key + " is not a number");
        }
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = primitive(o, key);
        return e != null && e.getAsBoolean();
    }

    /** The field when it is a plain value, null when absent; an object or array is a bad body. */
    private static JsonElement primitive(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new JsonParseException(key + " is not a plain value");
        }
        return e;
    }

    /** Whether the field names an account other than the requester. */
    private static boolean other(JsonObject o, String key, String me) {
        String v = str(o, key);
        return v != null && !v.isEmpty() && !v.equals(me);
    }
}
