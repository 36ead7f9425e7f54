/*
 * Keeps HTTP API providers in a class-locked map keyed by client name. register adds or replaces
 * one, getNames lists the keys for the gateway, and the typed getters look a provider up by name
 * and cast it. A provider must therefore be registered before its getter is first called.
 */
package com.ixtero.android.session.api;

import com.ixtero.android.retrofitnetwork.interfaceimpl.FriendRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.TeamRetrofitProviderImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registered HTTP API providers, one per client name (RetrofitTaskProcess registers them). The
 * gateway builds one Retrofit per name and base URL.
 */
public final class ApiClientProvider {

    /** An HTTP API provider; its client name picks its Retrofit at the gateway. */
    public interface Client {
        String getClientName();
    }

    /**
     * LinkedHashMap keeps first-insertion order, and putting an existing name again replaces the
     * provider without moving it, so getNames stays in the order of first registration.
     */
    private static final Map<String, Client> CLIENTS = new LinkedHashMap<>();

    private ApiClientProvider() {
    }

    /** Registers the provider under its client name, replacing an earlier one of that name. */
    public static synchronized void register(Client client) {
        CLIENTS.put(client.getClientName(), client);
    }

    /** The client names of the registered providers, in registration order. */
    public static synchronized List<String> getNames() {
        return new ArrayList<>(CLIENTS.keySet());
    }

    /** The team API. */
    public static TeamRetrofitProviderImpl getApi() {
        return get(TeamRetrofitProviderImpl.NAME, TeamRetrofitProviderImpl.class);
    }

    /** The friend API. */
    public static FriendRetrofitProviderImpl getApiService() {
        return get(FriendRetrofitProviderImpl.NAME, FriendRetrofitProviderImpl.class);
    }

    private static synchronized <T extends Client> T get(String name, Class<T> type) {
        Client client = CLIENTS.get(name);
        if (client == null) {
            throw new IllegalStateException("no HTTP provider \"" + name + "\" registered");
        }
        // A provider registered under this name but of another class makes the cast throw
        // ClassCastException.
        return type.cast(client);
    }
}
