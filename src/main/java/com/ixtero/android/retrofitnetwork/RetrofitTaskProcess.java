/*
 * Registers one new provider instance per API group with ApiClientProvider when the object is
 * constructed.
 */
package com.ixtero.android.retrofitnetwork;

import com.ixtero.android.session.api.ApiClientProvider;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ClientInterfaceRetorfitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ConFerenceRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ConfigureRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.FriendRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.MessageRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.OrganizationRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ServiceOnlineRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.TeamRetrofitProviderImpl;

/**
 * 注册所有类型的接口提供
 */
public class RetrofitTaskProcess {

    public static final int ERROR_CODE = -1;

    /**
     * Registration happens on construction. ApiGatewayUtils builds per-name Retrofit instances
     * only when a URL's map is first created, so this has to run before the first gateway lookup
     * for any URL.
     */
    public RetrofitTaskProcess() {
        initProvider();
    }


    /**
     * 注册所有的接口类型，目前是扁平结构，这里统一初始化
     */
    public void initProvider() {
        // initProvider is public, so calling it again after construction registers a second set of
        // new instances with ApiClientProvider.
        ApiClientProvider.register(new ClientInterfaceRetorfitProviderImpl());
        ApiClientProvider.register(new ConfigureRetrofitProviderImpl());
        ApiClientProvider.register(new FriendRetrofitProviderImpl());
        ApiClientProvider.register(new OrganizationRetrofitProviderImpl());
        ApiClientProvider.register(new TeamRetrofitProviderImpl());
        ApiClientProvider.register(new MessageRetrofitProviderImpl());
        ApiClientProvider.register(new ServiceOnlineRetrofitProviderImpl());
        ApiClientProvider.register(new ConFerenceRetrofitProviderImpl());
    }

}
