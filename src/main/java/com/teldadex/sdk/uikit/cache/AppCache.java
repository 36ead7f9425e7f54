/*
 * Keeps the server address, taken from the API gateway URL once a login has set it, and derives
 * every page and file-service address by appending a fixed path. CacheManager calls build after
 * login and clear on logout. Outside that window, every getter that goes through url returns an
 * empty string, so callers must check isBuilt or treat an empty string as not available.
 */
package com.teldadex.sdk.uikit.cache;

import android.text.TextUtils;

import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;

/**
 * Addresses of the server's web pages and file services. They all lie under the HTTP server the
 * login names (the API gateway); each getter returns "" until build has found it.
 */
public class AppCache {

    private static AppCache instance;

    /**
     * The gateway URL without its trailing "/", e.g. "http://host:port".
     */
    private String serverAddress = "";
    private boolean built;

    public static synchronized AppCache getInstance() {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    public static AppCache getOptions() {
        return getInstance();
    }

    /**
     * Stays unbuilt while no gateway is known, that is before the first login.
     */
    public void build() {
        String url = ApiGatewayUtils.getApiGatewayUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        serverAddress = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        built = true;
    }

    public boolean isBuilt() {
        return built;
    }

    void clear() {
        serverAddress = "";
        built = false;
    }

    /**
     * built is checked on each call, so after clear the same getters return "" again.
     */
    private String url(String path) {
        return built ? serverAddress + path : "";
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerUrl() {
        return getServerAddress();
    }

    /**
     * Whether the url is one of the server's pages: the gateway URL itself or a path under it.
     */
    public boolean isServerPage(String url) {
        return built && url != null && (url + "/").startsWith(serverAddress + "/");
    }

    public String getUrl() {
        return url("/home");
    }

    public String getPublishUrl() {
        return url("/publish");
    }

    public String getFindUrl() {
        return url("/find");
    }

    /**
     * The file pages; callers add "?token=...&redirect=<page>".
     */
    public String getWebUrl() {
        return url("/file");
    }

    public String getFolderPreviewUrl() {
        return getWebUrl();
    }

    /**
     * Already carries a query, since callers append "&messageId=...".
     */
    public String getFilePreviewUrl() {
        // The access token is read on every call, so it follows the current login rather than the
        // one at build time.
        return url("/file/preview?token=" + SDKSharedPreferences.getInstance().getAccessToken());
    }

    public String getReceiptUrl() {
        return url("/receipt");
    }

    public String getRecipientListUrl() {
        return url("/receipt/recipients");
    }

    public String getUploadUrl() {
        return url("/fileservice/upload");
    }

    /**
     * Callers add "?imgfile=<account>.jpeg" or "?action=avatar&id=<account>".
     */
    public String getAvatarBaseUrl() {
        return url("/fileservice/avatar");
    }

    public String getAvatarServerUrl() {
        return getAvatarBaseUrl();
    }

    public String getAvatarUpdateUrl() {
        return getAvatarBaseUrl();
    }
}
