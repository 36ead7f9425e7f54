/*
 * Logs the client in and out. Login either goes straight to the link with a LoginInfo the caller
 * supplies, or first calls the auth server over HTTP. That reply is turned into a link host and
 * port, saved tokens, and a new LoginInfo that is stored in SDKGlobal before the link login
 * starts. Each outcome reaches the caller through the InvocationTx taken from the base class when
 * the public method is called. That tx is passed down through every callback and ends exactly once
 * on each path.
 */
package com.ixtero.android.service.impl;

import android.text.TextUtils;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.core.SDKTimeManager;
import com.ixtero.android.database.DatabaseManager;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.link.LinkClient;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.link.IxteRoClusterAgent;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthReqProto;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthResProto;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ClientInterfaceRetorfitProviderImpl;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.util.JWTUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * login logs in over the link with the given info. loginWithToken and loginWithPassword first log
 * in at the auth server over HTTP (v1/auth/loginauth); its reply carries the tokens and the cluster
 * (link servers and API gateways), which are saved before the link login. The future gets the
 * LoginInfo the session runs with, or the failure code: the HTTP status, the auth reply's code
 * (302 wrong password) or the link's.
 */
public class AuthServiceImpl extends InvocationServiceBase implements AuthService {

    private static final String TAG = "AuthServiceImpl";

    /** LoginAuthRes.code of an accepted login. */
    private static final int AUTH_OK = 200;

    /**
     * One Retrofit-backed client serves every login of this instance; the auth server's base URL
     * is passed to it on each call.
     */
    private final ClientInterfaceRetorfitProviderImpl client = new ClientInterfaceRetorfitProviderImpl();

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // A null info is refused before SDKGlobal or the link is touched.
        if (info == null) {
            throw new IllegalArgumentException("no login info");
        }
        // Stored first: authServerUrl() and appKey() later read the auth server and app key from
        // this info.
        SDKGlobal.setLoginInfo(info);
        // The login's outcome reaches the caller's future through the tx handed to LinkClient.
        LinkClient.get().login(info, getInvocationTx());
        return null;
    }

    /**
     * The token is the credential sent to the auth server; when it is empty, the access token
     * issued earlier is sent instead.
     */
    @Override
    public AbortableFuture<LoginInfo> loginWithToken(String account, String token, String accessToken) {
        // For example, token "" with accessToken "abc" sends "abc". In this flow extra is always
        // empty.
        loginAuth(account, TextUtils.isEmpty(token) ? accessToken : token, "", getInvocationTx());
        return null;
    }

    /**
     * The password is the credential (the token when the password is empty); extra goes to the
     * auth server as it is.
     */
    @Override
    public AbortableFuture<LoginInfo> loginWithPassword(String account, String token, String password, String extra) {
        // Same flow as loginWithToken, except that extra is passed on to the auth server.
        loginAuth(account, TextUtils.isEmpty(password) ? token : password, extra, getInvocationTx());
        return null;
    }

    @Override
    public void logout() {
        // The login info is cleared last, so the next login's authServerUrl() falls back on the
        // saved auth server URL.
        LinkClient.get().logout();
        DatabaseManager.getInstance().close();
        SDKGlobal.setLoginInfo(null);
    }

    /**
     * Sends the credential to the auth server and ends tx on one of five paths. These are: no
     * server, HTTP failure or empty body, refusal, transport failure, or success, which
     * onAuthenticated hands on to the link login.
     */
    private void loginAuth(final String account, String password, String extra, final InvocationTx tx) {
        final String authServerUrl = authServerUrl();
        // Without a base URL no Retrofit call can be built, so the tx ends at once with an
        // exception rather than a result code.
        if (TextUtils.isEmpty(authServerUrl)) {
            tx.setException(new IllegalStateException("no auth server set")).processResult();
            return;
        }
        // Nulls become empty strings, since protobuf builder setters reject null.
        LoginAuthReqProto.LoginAuthReq req = LoginAuthReqProto.LoginAuthReq.newBuilder()
                .setUsername(account == null ? "" : account)
                .setPassword(password == null ? "" : password)
                .setClientType(SDKGlobal.getSDKOption().clientType)
                .setExtra(extra == null ? "" : extra)
                .build();
        client.loginAuth(authServerUrl, req, new Callback<LoginAuthResProto.LoginAuthRes>() {
            @Override
            public void onResponse(Call<LoginAuthResProto.LoginAuthRes> call, Response<LoginAuthResProto.LoginAuthRes> response) {
                LoginAuthResProto.LoginAuthRes res = response.body();
                // A 2xx reply with no body is reported as RES_OFFLINE, so success never comes
                // without tokens. For example, HTTP 500 gives code 500, and HTTP 200 with an empty
                // body gives RES_OFFLINE.
                if (!response.isSuccessful() || res == null) {
                    LogWrapper.info(TAG, "loginauth answered HTTP " + response.code());
                    tx.setResultCode(response.isSuccessful() ? RequestDispatcher.RES_OFFLINE : response.code()).processResult();
                } else if (res.getCode() != AUTH_OK) {
                    LogWrapper.info(TAG, "loginauth refused: " + res.getCode() + " " + res.getMsg());
                    // The refusal code is recorded in SDKGlobal as well as sent to the future.
                    SDKGlobal.setErrorCode(res.getCode());
                    tx.setResultCode(res.getCode()).processResult();
                } else {
                    onAuthenticated(account, authServerUrl, res, tx);
                }
            }

            @Override
            public void onFailure(Call<LoginAuthResProto.LoginAuthRes> call, Throwable t) {
                LogWrapper.info(TAG, "loginauth failed: " + t);
                // Any transport or conversion failure of the call counts as offline.
                tx.setResultCode(RequestDispatcher.RES_OFFLINE).processResult();
            }
        });
    }

    /** Saves what the auth server issued and logs in over the link it names. */
    private void onAuthenticated(String account, String authServerUrl, LoginAuthResProto.LoginAuthRes res, InvocationTx tx) {
        // The access URL fills the cluster agent's link list, and only its first entry is used, in
        // host:port form.
        IxteRoClusterAgent.get().parseucstarcluster(res.getAccessUrl());
        List<String> links = IxteRoClusterAgent.get().getLinks();
        String link = links.isEmpty() ? "" : links.get(0);
        int colon = link.lastIndexOf(':');
        int port = -1;
        if (colon > 0) {
            try {
                // trim tolerates spaces after the colon, and a non-numeric tail leaves port at -1.
                port = Integer.parseInt(link.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                port = -1;
            }
        }
        // This covers no link, no colon, an empty host, a bad number and a port of 0 or below. In
        // each of these cases nothing is saved and the link login is not tried.
        if (port <= 0) {
            tx.setException(new IllegalStateException("no link server in " + res.getAccessUrl())).processResult();
            return;
        }
        // colon is positive here, so the host is never empty.
        String host = link.substring(0, colon);

        // Everything is persisted before the link login. The refresh time comes from
        // SDKTimeManager's current time.
        SDKSharedPreferences prefs = SDKSharedPreferences.getInstance();
        prefs.saveServerIp(host);
        prefs.saveServerPort(String.valueOf(port));
        prefs.saveAccessToken(res.getAccessToken());
        prefs.saveRefreshToken(res.getRefreshToken());
        prefs.saveTokenRefreshTime(SDKTimeManager.getInstance().getCurrentTime());

        // The id is read from the access token; if none is found, the account the caller typed is
        // used.
        String id = JWTUtil.getId(res.getAccessToken());
        LoginInfo info = LoginInfo.createWithToken(TextUtils.isEmpty(id) ? account : id, res.getAccessToken(), appKey());
        info.setServer(host);
        info.setPort(port);
        info.setVersion(SDKGlobal.getSDKOption().version);
        // Keeping the auth server on the info means authServerUrl() prefers it on the next token
        // or password login.
        info.setAuthServerUrl(authServerUrl);
        // This replaces any info from an earlier login before LinkClient uses it.
        SDKGlobal.setLoginInfo(info);
        LinkClient.get().login(info, tx);
    }

    /**
     * The auth server of the current login info, else the saved one; with a trailing "/", as
     * Retrofit needs. Null when neither is set.
     */
    private static String authServerUrl() {
        // The current info's URL wins only when it is non-empty; otherwise the URL saved in
        // preferences is used.
        LoginInfo current = SDKGlobal.getLoginInfo();
        String url = current != null && !TextUtils.isEmpty(current.getAuthServerUrl())
                ? current.getAuthServerUrl() : SDKSharedPreferences.getInstance().getAuthServerUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The slash is added only once: a URL ending in "/v1" becomes "/v1/", and one already
        // ending in "/" is kept as it is.
        return url.endsWith("/") ? url : url + "/";
    }

    private static String appKey() {
        LoginInfo current = SDKGlobal.getLoginInfo();
        // The app key of the current login info is preferred; otherwise the SDK-wide key is used.
        return current != null && current.getAppKey() != null ? current.getAppKey() : SDKGlobal.getAppKey();
    }
}
