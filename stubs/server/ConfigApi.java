// Part of the server replacement (stubs/server): push platform and session setting endpoints.
package server;

import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto.ConfigureReq;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto.ConfigureRes;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto.ConfigureSetReq;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto.ConfigureSetRes;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformReqProto.RegistPushPlatformReq;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformResProto.RegistPushPlatformRes;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Set;

/**
 * Protobuf calls kept per account in State. Codes: 0 success, 400 bad request, 403 a username
 * naming another account.
 * <ul>
 * <li>/v1/auth/registpushplatform {platform, token, deviceId, mode}: mode 0 registers the account
 * with the platform (a token is needed), 1 drops its registration.
 * <li>/v1/configure/setconfigure {username, key "dnd" or "sticky", sessionId, sessionType, value}:
 * keeps the setting for that session, replacing the earlier one.
 * <li>/v1/configure/fetchconfigure {username}: the account's settings, in the order first set.
 * </ul>
 */
final class ConfigApi {

    private static final int OK = 0;
    private static final int BAD_REQUEST = 400;
    private static final int FORBIDDEN = 403;
    private static final Set<String> KEYS = Set.of("dnd", "sticky");

    private final State state;

    private ConfigApi(State state) {
        this.state = state;
    }

    static void register(State state, HttpSide http) {
        ConfigApi api = new ConfigApi(state);
        http.api("/v1/auth/registpushplatform", api::registPushPlatform);
        http.api("/v1/configure/setconfigure", api::setConfigure);
        http.api("/v1/configure/fetchconfigure", api::fetchConfigure);
    }

    private void registPushPlatform(HttpExchange ex, String me) throws IOException {
        RegistPushPlatformReq req = RegistPushPlatformReq.parseFrom(HttpSide.body(ex));
        int code = OK;
        if (req.getMode() == 0 && !req.getToken().isEmpty()) {
            state.setPushRegistration(me, new State.PushRegistration(req.getPlatform(), req.getToken(),
                    req.getDeviceId(), System.currentTimeMillis()));
        } else if (req.getMode() == 1) {
            state.setPushRegistration(me, null);
        } else {
            code = BAD_REQUEST;
        }
        HttpSide.sendProto(ex, RegistPushPlatformRes.newBuilder().setCode(code).build());
    }

    private void setConfigure(HttpExchange ex, String me) throws IOException {
        ConfigureSetReq req = ConfigureSetReq.parseFrom(HttpSide.body(ex));
        int code = OK;
        if (other(req.getUsername(), me)) {
            code = FORBIDDEN;
        } else if (!KEYS.contains(req.getKey()) || req.getSessionId().isEmpty()) {
            code = BAD_REQUEST;
        } else {
            state.setSessionSetting(me, new State.SessionSetting(req.getKey(), req.getSessionId(),
                    req.getSessionType(), req.getValue()));
        }
        HttpSide.sendProto(ex, ConfigureSetRes.newBuilder().setCode(code).build());
    }

    private void fetchConfigure(HttpExchange ex, String me) throws IOException {
        ConfigureReq req = ConfigureReq.parseFrom(HttpSide.body(ex));
        if (other(req.getUsername(), me)) {
            HttpSide.sendStatus(ex, FORBIDDEN);
            return;
        }
        ConfigureRes.Builder res = ConfigureRes.newBuilder();
        for (State.SessionSetting s : state.sessionSettings(me)) {
            res.addItems(ConfigureSetReq.newBuilder()
                    .setUsername(me)
                    .setKey(s.key())
                    .setSessionId(s.sessionId())
                    .setSessionType(s.sessionType())
                    .setValue(s.value()));
        }
        HttpSide.sendProto(ex, res.build());
    }

    private static boolean other(String username, String me) {
        return username != null && !username.isEmpty() && !username.equals(me);
    }
}
