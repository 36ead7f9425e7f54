/*
 * Sends configuration requests asynchronously. Each public method gets a fresh service from api(),
 * which looks up the Retrofit HttpClient returns for the current gateway URL and this client's
 * name, then enqueues the call and returns at once. The gateway URL is read again on every call,
 * so a gateway change takes effect on the next request.
 */
package com.ixtero.android.retrofitnetwork.interfaceimpl;

import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.retrofitnetwork.HttpClient;
import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformReqProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformResProto;
import com.ixtero.android.retrofitnetwork.interfaceservice.ConfigRetrofitService;
import com.ixtero.android.session.api.ApiClientProvider;

import retrofit2.Callback;

/**
 * The configuration API (v1/configure, app list, push platform). Each call is enqueued on the
 * Retrofit of this client at the current API gateway; the callback gets the reply.
 */
public class ConfigureRetrofitProviderImpl implements ApiClientProvider.Client {

    public static final String NAME = "configure";

    @Override
    public String getClientName() {
        return NAME;
    }

    public void fetchConfigure(ConfigureReqProto.ConfigureReq body, Callback<ConfigureResProto.ConfigureRes> callback) {
        // Returns before the reply arrives; results and failures reach only the callback.
        api().fetchConfigure(body).enqueue(callback);
    }

    public void setConfigure(ConfigureSetReqProto.ConfigureSetReq body, Callback<ConfigureSetResProto.ConfigureSetRes> callback) {
        api().setConfigure(body).enqueue(callback);
    }

    public void registPushPlatform(RegistPushPlatformReqProto.RegistPushPlatformReq body, Callback<RegistPushPlatformResProto.RegistPushPlatformRes> callback) {
        api().registPushPlatform(body).enqueue(callback);
    }

    /**
     * Called for every request and never cached here, so the URL and the Retrofit are looked up
     * each time.
     */
    private static ConfigRetrofitService api() {
        return HttpClient.getInstance().getRetrofit(ApiGatewayUtils.getApiGatewayUrl(), NAME).create(ConfigRetrofitService.class);
    }
}
