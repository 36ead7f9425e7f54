package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.session.api.ApiClientProvider;

/**
 * The configuration API (v1/configure, app list, push platform). Registered so the gateway keeps a Retrofit for its client name.
 */
public class ConfigureRetrofitProviderImpl implements ApiClientProvider.Client {

    public static final String NAME = "configure";

    @Override
    public String getClientName() {
        return NAME;
    }
}
