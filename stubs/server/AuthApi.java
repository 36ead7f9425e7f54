// Part of the server replacement (stubs/server): the HTTP auth endpoint.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthReqProto;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthResProto;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * POST /v1/auth/loginauth, the one API call without a token. A known account with its password
 * (or a token issued for it) gets code 200, an access token (JWT, "sub" the account), a refresh
 * token and accessUrl, the JSON text
 * {@code {"common":{"link":["127.0.0.1:<link port>"],"api":["http://127.0.0.1:<http port>/"]}}};
 * anything else code 302. Malformed bodies get HTTP 400.
 */
final class AuthApi {

    static final int OK = 200;
    static final int BAD_LOGIN = 302;

    private final State state;
    private final HttpSide http;
    private final int linkPort;

    private AuthApi(State state, HttpSide http, int linkPort) {
        this.state = state;
        this.http = http;
        this.linkPort = linkPort;
    }

    static void register(State state, HttpSide http, int linkPort) {
        AuthApi api = new AuthApi(state, http, linkPort);
        http.route("/v1/auth/loginauth", api::loginAuth);
    }

    private void loginAuth(HttpExchange exchange) throws IOException {
        if (!"/v1/auth/loginauth".equals(exchange.getRequestURI().getPath())) {
            HttpSide.sendStatus(exchange, 404);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            HttpSide.sendStatus(exchange, 405);
            return;
        }
        LoginAuthReqProto.LoginAuthReq req;
        try {
            req = LoginAuthReqProto.LoginAuthReq.parseFrom(HttpSide.body(exchange));
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            HttpSide.sendStatus(exchange, 400);
            return;
        }
        String account = req.getUsername();
        LoginAuthResProto.LoginAuthRes.Builder res = LoginAuthResProto.LoginAuthRes.newBuilder();
        if (!state.acceptsLogin(account, req.getPassword())) {
            ImServer.log("http loginauth refused for " + account);
            res.setCode(BAD_LOGIN).setMsg("wrong account or password");
        } else {
            ImServer.log("http loginauth for " + account);
            res.setCode(OK)
                    .setMsg("ok")
                    .setAccessToken(state.issueToken(account))
                    .setRefreshToken(state.issueRefreshToken())
                    .setAccessUrl(accessUrl());
        }
        HttpSide.sendProto(exchange, res.build());
    }

    private String accessUrl() {
        JsonArray link = new JsonArray();
        link.add("127.0.0.1:" + linkPort);
        JsonArray api = new JsonArray();
        api.add("http://127.0.0.1:" + http.port() + "/");
        JsonObject common = new JsonObject();
        common.add("link", link);
        common.add("api", api);
        JsonObject root = new JsonObject();
        root.add("common", common);
        return root.toString();
    }
}
