/*
 * Thin wrapper over one SharedPreferences file. Each getter reads a string key with "" as the
 * default, and each saver writes the key with apply. prefs() looks the file up through
 * SDKGlobal.getContext on every call, so setContext must have run before any call here. Saved
 * nulls become "", so a later read cannot tell "saved null" from "never saved".
 */
package com.ixtero.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persisted settings: the server of the last login, its tokens and the API gateway
 * addresses. Kept in the application's SharedPreferences file "ixtero_sdk".
 */
public final class SDKSharedPreferences {

    private static final String FILE = "ixtero_sdk";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_TOKEN_REFRESH_TIME = "token_refresh_time";
    private static final String KEY_AUTH_SERVER_URL = "auth_server_url";
    private static final String KEY_SERVER_IP = "server_ip";
    private static final String KEY_SERVER_PORT = "server_port";
    private static final String KEY_API_GATEWAY_URL = "api_gateway_url";

    /**
     * Eager singleton that holds no state; every value lives in the preferences file.
     */
    private static final SDKSharedPreferences INSTANCE = new SDKSharedPreferences();

    private SDKSharedPreferences() {
    }

    public static SDKSharedPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Android caches the SharedPreferences object per file name, so calling this on every
        // access does not reread the file.
        return SDKGlobal.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs().getString(key, "");
    }

    private void save(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after this already sees the new value.
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    /** The access token of the last login, "" when there is none. */
    public String getAccessToken() {
        return get(KEY_ACCESS_TOKEN);
    }

    public void saveAccessToken(String token) {
        save(KEY_ACCESS_TOKEN, token);
    }

    public void saveRefreshToken(String token) {
        save(KEY_REFRESH_TOKEN, token);
    }

    /** When the tokens were last issued, in server time (ms). */
    public void saveTokenRefreshTime(long time) {
        // Stored as a long, not through save, so it must be read with getLong. Reading it with
        // getString would throw a ClassCastException.
        prefs().edit().putLong(KEY_TOKEN_REFRESH_TIME, time).apply();
    }

    /** Base URL of the auth server (ends in "/"), "" when not set. */
    public String getAuthServerUrl() {
        return get(KEY_AUTH_SERVER_URL);
    }

    public void saveAuthServerUrl(String url) {
        save(KEY_AUTH_SERVER_URL, url);
    }

    /** Host of the link server, "" when not set. */
    public String getServerIp() {
        return get(KEY_SERVER_IP);
    }

    public void saveServerIp(String ip) {
        save(KEY_SERVER_IP, ip);
    }

    /** Port of the link server, "" when not set. */
    public String getServerPort() {
        return get(KEY_SERVER_PORT);
    }

    public void saveServerPort(String port) {
        save(KEY_SERVER_PORT, port);
    }

    /** The API gateway base URLs as a JSON array of strings, "[]" when none are known. */
    public String getApiGatewayUrl() {
        // The default is "[]" rather than "", so callers can always parse the result as a JSON
        // array.
        return prefs().getString(KEY_API_GATEWAY_URL, "[]");
    }

    public void saveApiGatewayUrl(String urls) {
        // Null is saved as "[]" rather than "", which keeps the value parseable; an explicit empty
        // string is still stored as "".
        save(KEY_API_GATEWAY_URL, urls == null ? "[]" : urls);
    }
}
