/*
 * Only supplies the client name "conference"; it has no calls of its own, so nothing is sent
 * through this class.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.session.api.ApiClientProvider;

/**
 * The conference API (v2/ucav/meeting). Registered so the gateway keeps a Retrofit for its client name.
 */
public class ConFerenceRetrofitProviderImpl implements ApiClientProvider.Client {

    public static final String NAME = "conference";

    @Override
    public String getClientName() {
        return NAME;
    }
}
