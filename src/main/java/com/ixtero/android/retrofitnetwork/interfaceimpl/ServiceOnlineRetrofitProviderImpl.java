package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.session.api.ApiClientProvider;

/**
 * The customer-service API (v2/uccall/imservice). Registered so the gateway keeps a Retrofit for its client name.
 */
public class ServiceOnlineRetrofitProviderImpl implements ApiClientProvider.Client {

    public static final String NAME = "serviceonline";

    @Override
    public String getClientName() {
        return NAME;
    }
}
