/*
 * Supplies only the client name "message"; it declares no request methods, so no call goes through
 * it.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.session.api.ApiClientProvider;

/**
 * The message API (v1/message). Registered so the gateway keeps a Retrofit for its client name.
 */
public class MessageRetrofitProviderImpl implements ApiClientProvider.Client {

    public static final String NAME = "message";

    @Override
    public String getClientName() {
        return NAME;
    }
}
