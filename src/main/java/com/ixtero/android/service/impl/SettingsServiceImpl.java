/*
 * Keeps per-session no-disturb and sticky flags in step with the server. Both setters go through
 * setConfigure, which sends one key and value for one session. Only after the server accepts it
 * does setConfigure rebuild that session's SessionConfig from the new value and the other flag
 * already kept in SessionConfigManager, store it, and notify observers. fetchSessionConfigs pulls
 * every stored item for the account, folds them into one config per session with toConfigs, and
 * replaces the manager's contents. The client is static, so the static fetch and every instance
 * share it.
 */
package com.ixtero.android.service.impl;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ConfigureRetrofitProviderImpl;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.configure.SessionConfig;
import com.ixtero.android.sdk.configure.SessionConfigManager;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.settings.SettingsService;
import com.ixtero.android.sdk.settings.SettingsServiceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Session settings (no disturb, sticky) are stored on the server (v1/configure) and kept in
 * SessionConfigManager; each change is reported to SettingsServiceObserver.observeSessionConfigNotify.
 */
public class SettingsServiceImpl extends InvocationServiceBase implements SettingsService {

    private static final String TAG = "SettingsServiceImpl";

    /**
     * Event name passed to EventDispatcher for every settings change, both a full fetch and a
     * single set.
     */
    private static final String SESSION_CONFIG_NOTIFY = SettingsServiceObserver.class.getSimpleName() + "/observeSessionConfigNotify";

    /**
     * Keys sent to the server and matched against stored items in toConfigs; they must agree
     * exactly.
     */
    private static final String KEY_DND = "dnd";
    private static final String KEY_STICKY = "sticky";

    /** Code of a successful reply body. */
    private static final int CODE_OK = 0;

    private static final ConfigureRetrofitProviderImpl CLIENT = new ConfigureRetrofitProviderImpl();

    @Override
    public InvocationFuture<Void> setSessionDnd(String sessionId, SessionTypeEnum sessionType, boolean noDisturb) {
        setConfigure(getInvocationTx(), KEY_DND, sessionId, sessionType, noDisturb);
        return null;
    }

    @Override
    public InvocationFuture<Void> setSessionSticky(String sessionId, SessionTypeEnum sessionType, boolean sticky) {
        setConfigure(getInvocationTx(), KEY_STICKY, sessionId, sessionType, sticky);
        return null;
    }

    /**
     * Replaces the kept session settings with the ones the server stores for the logged-in
     * account; called after each login.
     */
    public static void fetchSessionConfigs() {
        // The account is captured at send time, so a reply that arrives after the account changed
        // is dropped rather than applied to the new account.
        final String account = SDKGlobal.currAccount();
        ConfigureReqProto.ConfigureReq req = ConfigureReqProto.ConfigureReq.newBuilder().setUsername(account).build();
        Callback<ConfigureResProto.ConfigureRes> callback = new Callback<ConfigureResProto.ConfigureRes>() {
            @Override
            public void onResponse(Call<ConfigureResProto.ConfigureRes> call, Response<ConfigureResProto.ConfigureRes> response) {
                ConfigureResProto.ConfigureRes body = response.body();
                // Any failure or stale reply leaves the kept settings unchanged; only a complete
                // reply for the still-current account replaces them.
                if (!response.isSuccessful() || body == null || !account.equals(SDKGlobal.currAccount())) {
                    return;
                }
                List<SessionConfig> configs = toConfigs(body.getItemsList());
                SessionConfigManager.get().resetSessionConfigs(configs);
                // Observers receive the whole new list here, while setConfigure sends a
                // one-element list.
                EventDispatcher.notifyObservers(SESSION_CONFIG_NOTIFY, configs);
            }

            @Override
            public void onFailure(Call<ConfigureResProto.ConfigureRes> call, Throwable t) {
                // A failed fetch is only logged; nothing here retries, and the kept settings stay
                // as they were.
                LogWrapper.info(TAG, "session settings not fetched: " + t);
            }
        };
        // This catches exceptions thrown while starting the call; failures of the call itself
        // arrive through onFailure.
        try {
            CLIENT.fetchConfigure(req, callback);
        } catch (RuntimeException e) {
            // no API gateway known yet
            LogWrapper.info(TAG, "session settings not fetched: " + e);
        }
    }

    private static void setConfigure(final InvocationTx tx, final String key, final String sessionId,
                                     final SessionTypeEnum sessionType, final boolean value) {
        // sessionType must not be null, since getValue is called on it.
        ConfigureSetReqProto.ConfigureSetReq req = ConfigureSetReqProto.ConfigureSetReq.newBuilder()
                .setUsername(SDKGlobal.currAccount())
                .setKey(key)
                .setSessionId(sessionId)
                .setSessionType(sessionType.getValue())
                .setValue(value)
                .build();
        CLIENT.setConfigure(req, new Callback<ConfigureSetResProto.ConfigureSetRes>() {
            @Override
            public void onResponse(Call<ConfigureSetResProto.ConfigureSetRes> call, Response<ConfigureSetResProto.ConfigureSetRes> response) {
                ConfigureSetResProto.ConfigureSetRes body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // HTTP errors and an empty body fail with the HTTP status, and nothing is
                    // stored locally.
                    tx.setResultCode(response.code()).processResult();
                    return;
                }
                // A non-zero body code fails with that code and also leaves the local settings
                // untouched.
                if (body.getCode() != CODE_OK) {
                    tx.setResultCode(body.getCode()).processResult();
                    return;
                }
                SessionConfigManager manager = SessionConfigManager.get();
                // Only the flag named by key takes the new value; the other is read from the
                // manager. For example, setting sticky to true on a session that is already
                // no-disturb gives a config with both flags true.
                boolean noDisturb = KEY_DND.equals(key) ? value : manager.isSessionNoDisturb(sessionId, sessionType);
                boolean sticky = KEY_STICKY.equals(key) ? value : manager.isSessionSticky(sessionId, sessionType);
                SessionConfig config = new SessionConfig(sessionId, sessionType, noDisturb, sticky);
                manager.putSessionConfig(config);
                // The caller's future gets a result code, not a value, and is completed before
                // observers hear of the change.
                tx.setResultCode(200).processResult();
                EventDispatcher.notifyObservers(SESSION_CONFIG_NOTIFY, Collections.singletonList(config));
            }

            @Override
            public void onFailure(Call<ConfigureSetResProto.ConfigureSetRes> call, Throwable t) {
                tx.setException(t).processResult();
            }
        });
    }

    /**
     * One SessionConfig per session of the stored items; a session without a "dnd" or "sticky"
     * item is not so.
     */
    private static List<SessionConfig> toConfigs(List<ConfigureSetReqProto.ConfigureSetReq> items) {
        // Keyed by type and session id joined with "/". Insertion order keeps sessions in the
        // order they first appear. For example, items (dnd, s1, true), (sticky, s1, true), (dnd,
        // s2, false) give two configs: s1 with both flags true, s2 with both false.
        Map<String, boolean[]> flags = new LinkedHashMap<>();
        Map<String, ConfigureSetReqProto.ConfigureSetReq> sessions = new LinkedHashMap<>();
        for (ConfigureSetReqProto.ConfigureSetReq item : items) {
            String k = item.getSessionType() + "/" + item.getSessionId();
            boolean[] f = flags.get(k);
            if (f == null) {
                // Index 0 holds no disturb and index 1 sticky; both start false, so a missing key
                // means off.
                f = new boolean[2];
                flags.put(k, f);
                // The first item seen for a session supplies the id and type used for its config.
                sessions.put(k, item);
            }
            if (KEY_DND.equals(item.getKey())) {
                // A later item with the same key overwrites an earlier one. Unknown keys are
                // ignored, but they still create the session's entry with both flags false.
                f[0] = item.getValue();
            } else if (KEY_STICKY.equals(item.getKey())) {
                f[1] = item.getValue();
            }
        }
        List<SessionConfig> configs = new ArrayList<>(flags.size());
        for (Map.Entry<String, boolean[]> e : flags.entrySet()) {
            ConfigureSetReqProto.ConfigureSetReq item = sessions.get(e.getKey());
            // The stored session type is converted back with SessionTypeEnum.typeOfValue.
            configs.add(new SessionConfig(item.getSessionId(), SessionTypeEnum.typeOfValue(item.getSessionType()),
                    e.getValue()[0], e.getValue()[1]));
        }
        return configs;
    }
}
