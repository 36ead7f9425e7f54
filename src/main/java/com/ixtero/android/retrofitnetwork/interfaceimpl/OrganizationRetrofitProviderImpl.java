/*
 * Supplies only the client name "organization" and declares no request methods, so it sends
 * nothing itself.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.session.api.ApiClientProvider;

/**
 * The organization API (v1/organization). Registered so the gateway keeps a Retrofit for its client name.
 */
public class OrganizationRetrofitProviderImpl implements ApiClientProvider.Client {

    public static final String NAME = "organization";

    @Override
    public String getClientName() {
        return NAME;
    }
}
