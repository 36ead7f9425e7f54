// Part of the server replacement (stubs/server): the work-status calls on their own port.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The agents' work statuses, worked on {@link WorkStatuses}, served on their own port (the app
 * asks http://&lt;server host&gt;:30101/). The app sends no token: the username names the agent.
 * Another username than an agent of a queue answers HTTP 403, an unknown one 404.
 * <ul>
 * <li>GET workstatus/list?username: {data: [{id, name}], selectedId}, the statuses offered and,
 * when the agent has set one, its id.
 * <li>GET workstatus/detail?username&workstatusId: {data: [{id, name}]}, the details of that
 * status (404 for an unknown one).
 * <li>POST workstatus/set, form {username, targetId, targetPid}: targetId is the status or detail
 * chosen, targetPid the status it is a detail of, "" when it is a status; both "" make the agent
 * online again. {code: 0}; an unknown status or detail 400.
 * </ul>
 */
final class WorkStatusApi {

    /** The port the app asks for work statuses. */
    static final int PORT = 30101;

    private final State state;

    private WorkStatusApi(State state) {
        this.state = state;
    }

    /** Serves the calls on the port; null when the port is taken. */
    static HttpSide start(State state, int port) {
        HttpSide http;
        try {
            http = new HttpSide(state, port);
        } catch (IOException e) {
            ImServer.log("no work-status side on port " + port + ": " + e);
            return null;
        }
        WorkStatusApi api = new WorkStatusApi(state);
        http.route("/workstatus/list", ex -> api.call(ex, "GET", api::list));
        http.route("/workstatus/detail", ex -> api.call(ex, "GET", api::detail));
        http.route("/workstatus/set", ex -> api.call(ex, "POST", api::set));
        http.start();
        return http;
    }

    private interface Call {
        void handle(HttpExchange ex, String agent, Map<String, String> params) throws IOException;
    }

    /** Checks the path, the method and the agent, then hands on the query or form parameters. */
    private void call(HttpExchange ex, String method, Call call) throws IOException {
        if (!ex.getHttpContext().getPath().equals(ex.getRequestURI().getPath())) {
            HttpSide.sendStatus(ex, 404);
            return;
        }
        if (!method.equals(ex.getRequestMethod())) {
            HttpSide.sendStatus(ex, 405);
            return;
        }
        Map<String, String> params = method.equals("GET") ? HttpSide.query(ex)
                : HttpSide.params(new String(HttpSide.body(ex), StandardCharsets.UTF_8));
        String agent = params.getOrDefault("username", "");
        if (!state.hasAccount(agent)) {
            HttpSide.sendStatus(ex, 404);
        } else if (!state.serviceDesk().isAgent(agent)) {
            HttpSide.sendStatus(ex, 403);
        } else {
            call.handle(ex, agent, params);
        }
    }

    private void list(HttpExchange ex, String agent, Map<String, String> params) throws IOException {
        JsonObject res = new JsonObject();
        res.add("data", array(state.workStatuses().statuses()));
        WorkStatuses.Selection selected = state.workStatuses().selection(agent);
        if (selected != null) {
            res.addProperty("selectedId", selected.statusId());
        }
        HttpSide.sendJson(ex, res);
    }

    private void detail(HttpExchange ex, String agent, Map<String, String> params) throws IOException {
        WorkStatuses.Status status = state.workStatuses().status(params.get("workstatusId"));
        if (status == null) {
            HttpSide.sendStatus(ex, 404);
            return;
        }
        JsonObject res = new JsonObject();
        res.add("data", array(status.details));
        HttpSide.sendJson(ex, res);
    }

    private void set(HttpExchange ex, String agent, Map<String, String> params) throws IOException {
        String chosen = params.getOrDefault("targetId", "");
        String parent = params.getOrDefault("targetPid", "");
        boolean ok = parent.isEmpty() ? state.workStatuses().set(agent, chosen, "")
                : state.workStatuses().set(agent, parent, chosen);
        if (!ok) {
            HttpSide.sendStatus(ex, 400);
            return;
        }
        JsonObject res = new JsonObject();
        res.addProperty("code", 0);
        HttpSide.sendJson(ex, res);
    }

    private static JsonArray array(List<WorkStatuses.Status> statuses) {
        JsonArray a = new JsonArray();
        for (WorkStatuses.Status s : statuses) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("name", s.name);
            a.add(o);
        }
        return a;
    }
}
