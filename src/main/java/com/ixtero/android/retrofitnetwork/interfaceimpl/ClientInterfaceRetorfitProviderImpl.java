/*
 * Sends the login call. It fetches the Retrofit that HttpClient returns for the given auth URL and
 * this client's name, builds ClientRetrofitService on it and enqueues the request, so the callback
 * runs when the reply or a failure arrives.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthReqProto;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthResProto;
import com.ixtero.android.retrofitnetwork.interfaceservice.ClientRetrofitService;
import com.ixtero.android.session.api.ApiClientProvider;

import retrofit2.Callback;

/**
 * The auth API (v1/auth). Login goes to the auth server the caller names, since the API gateway
 * is known only from the login's reply.
 */
public class ClientInterfaceRetorfitProviderImpl implements ApiClientProvider.Client {

    /**
     * Used as the key for the Retrofit lookup and also returned by getClientName.
     */
    public static final String NAME = "client";

    @Override
    public String getClientName() {
        return NAME;
    }

    public void loginAuth(String authServerUrl, LoginAuthReqProto.LoginAuthReq body, Callback<LoginAuthResProto.LoginAuthRes> callback) {
        HttpClient.getInstance().getRetrofit(authServerUrl, NAME).create(ClientRetrofitService.class)
                .loginAuth(body).enqueue(callback);
    }
}
