/*
 * Builds and caches Retrofit instances on OkHttp clients that share 30-second timeouts, a request
 * interceptor and a retry interceptor configured with executionCount 3 and retryInterval 3000.
 * Token-bearing clients use the protobuf and Gson converters, while token-free clients use the
 * scalars converter. Token requests with the default timeout go through ApiGatewayUtils' per-URL,
 * per-client cache, and the token-free and N variants keep their own per-URL maps here. Any other
 * timeout builds a fresh instance on each call. getRetrofit, getNRetrofit and getDownloadRetrofit
 * replace an empty base URL with defaultBaseUrl; getRetrofitNotoken and createRetroft do not.
 */
package com.ixtero.android.retrofitnetwork;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.session.SdkSettings;
import com.ixtero.android.retrofitnetwork.intercepter.LogResponseInterceptor;
import com.ixtero.android.retrofitnetwork.intercepter.RequestInterceptor;
import com.ixtero.android.retrofitnetwork.intercepter.ResponseInterceptor;
import com.ixtero.android.retrofitnetwork.intercepter.RetryInterceptor;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit2
 */

public class HttpClient {

    /**
     * Values are in milliseconds, so 30 * 1000 is 30 seconds. The getters also compare connTimeout
     * to CONN_TIME to decide whether to use a cached instance.
     */
    public static final long CONN_TIME = 30 * 1000;
    public static final long WRITE_TIME = 30 * 1000;
    public static final long READ_TIME = 30 * 1000;
    public static final long SMALL_CONN_TIME = 10 * 1000;

    /**
     * volatile makes the double-checked initialization in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HttpClient instance;


    private String defaultBaseUrl = "";
    /**
     * Caches token-free scalars Retrofit instances by base URL; only getRetrofitNotoken fills it.
     */
    private ConcurrentHashMap<String, Retrofit> retrofitMap;
    /**
     * Caches token-bearing Retrofit instances by base URL for getNRetrofit. These are built
     * without ResponseInterceptor.
     */
    private ConcurrentHashMap<String, Retrofit> NRetrofitMap;

    private HttpClient() {
        retrofitMap = new ConcurrentHashMap<String, Retrofit>();
        NRetrofitMap = new ConcurrentHashMap<String, Retrofit>();
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private Retrofit.Builder createApiBuilder(OkHttpClient httpClient) {
        // Retrofit asks converter factories in the order they were added, so protobuf is tried
        // first and Gson handles the types it declines.
        return new Retrofit.Builder()
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient);
    }

    private Retrofit.Builder createApiBuilderString(OkHttpClient httpClient) {
        // Only the scalars converter is added, so service bodies on these instances are limited to
        // String, primitives, boxed primitives and OkHttp body types.
        return new Retrofit.Builder().
                addConverterFactory(ScalarsConverterFactory.create())
                .client(httpClient);
    }

    private OkHttpClient.Builder createClient() {
        RetryInterceptor retryInterceptor = new RetryInterceptor.Builder()
                .executionCount(3)
                .retryInterval(3000)
                .build();


        // Interceptors run in the order added: RequestInterceptor, then retry, then the header
        // interceptor, then whatever callers append, such as ResponseInterceptor and
        // LogResponseInterceptor.
        return new OkHttpClient.Builder()
                .connectTimeout(CONN_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(retryInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read on every request, so a token set after the client was
                        // built still applies. With no token, the request passes unchanged and no
                        // clientType or loginServer header is added either. loginServer is sent as
                        // "" when there is no login info.
                        if (!TextUtils.isEmpty(SdkSettings.getToken())) {//如果统一设定token，则全部加上token,绑定clientype,loginserver
                            return chain.proceed(chain.request().newBuilder().addHeader("token", SdkSettings.getToken())
                                    .addHeader("clientType", String.valueOf(SDKGlobal.getSDKOption().clientType))
                                    .addHeader("loginServer", (SDKGlobal.getLoginInfo() == null ? "" : SDKGlobal.getLoginInfo().getServer()))
                                    .build());//设置头部
                        } else {
                            return chain.proceed(chain.request());
                        }
                    }
                });
    }

    private OkHttpClient.Builder createClientNoToken() {
        RetryInterceptor retryInterceptor = new RetryInterceptor.Builder()
                .executionCount(3)
                .retryInterval(3000)
                .build();

        // Same timeouts and first two interceptors as createClient but without the header
        // interceptor, so no token, clientType or loginServer header is added.
        return new OkHttpClient.Builder()
                .connectTimeout(CONN_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())//第一个负责对全局的请求标准化
                .addInterceptor(retryInterceptor);
    }

    public String getDefaultBaseUrl() {
        return defaultBaseUrl;
    }

    public void setDefaultBaseUrl(String defaultBaseUrl) {
        this.defaultBaseUrl = defaultBaseUrl;
    }

    public Retrofit getRetrofit(String baseUrl, @NonNull String clientName) {
        return getRetrofit(baseUrl, CONN_TIME, clientName);
    }

    /**
     * Only the exact value CONN_TIME uses the gateway cache. Any other value, such as
     * SMALL_CONN_TIME (10000), builds a new client and Retrofit on every call, with connect and
     * read set to that value and write left at 30 seconds.
     */
    public Retrofit getRetrofit(String baseUrl, long connTimeout, @NonNull String clientName) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }
        if (CONN_TIME == connTimeout) {
            // Returns whatever ApiGatewayUtils holds for this URL and client name, which is null
            // for a name that was not registered when that URL's map was created.
            return ApiGatewayUtils.getApiGatewayRetroft(baseUrl, clientName);
        } else {
            return createApiBuilder(createClient().addInterceptor(new ResponseInterceptor()).addInterceptor(new LogResponseInterceptor())
                    .connectTimeout(connTimeout, TimeUnit.MILLISECONDS).readTimeout(connTimeout, TimeUnit.MILLISECONDS).build())
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    public Retrofit getRetrofitNotoken(String baseUrl, long connTimeout) {

        if (CONN_TIME == connTimeout) {
            // The base URL is used as given, with no fallback to defaultBaseUrl.
            Retrofit retrofit = retrofitMap.get(baseUrl);
            if (null == retrofit) {
                retrofit = createApiBuilderString(createClientNoToken().addInterceptor(new ResponseInterceptor()).addInterceptor(new LogResponseInterceptor())
                        .build())
                        .baseUrl(baseUrl)
                        .build();
                retrofitMap.put(baseUrl, retrofit);
            }
            return retrofit;

        } else {
            // Unlike the cached branch, only LogResponseInterceptor is appended here.
            return createApiBuilderString(createClientNoToken().addInterceptor(new LogResponseInterceptor())
                    .connectTimeout(connTimeout, TimeUnit.MILLISECONDS).readTimeout(connTimeout, TimeUnit.MILLISECONDS).build())
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    public Retrofit getNRetrofit(String baseUrl, long connTimeout) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }

        if (CONN_TIME == connTimeout) {
            Retrofit retrofit = NRetrofitMap.get(baseUrl);
            if (null == retrofit) {
                // Both branches of this variant append LogResponseInterceptor but not
                // ResponseInterceptor.
                retrofit = createApiBuilder(createClient().addInterceptor(new LogResponseInterceptor()).build())
                        .baseUrl(baseUrl)
                        .build();
                NRetrofitMap.put(baseUrl, retrofit);
            }
            return retrofit;
        } else {
            return createApiBuilder(createClient().addInterceptor(new LogResponseInterceptor())
                    .connectTimeout(connTimeout, TimeUnit.MILLISECONDS).readTimeout(connTimeout, TimeUnit.MILLISECONDS).build())
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    /**
     * Builds an uncached instance with both response interceptors. ApiGatewayUtils calls it once
     * per URL and client name when it fills its map.
     */
    public Retrofit createRetroft(String baseUrl) {
        return createApiBuilder(createClient().addInterceptor(new ResponseInterceptor()).addInterceptor(new LogResponseInterceptor())
                .build())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * Never cached and appends neither response interceptor. A non-default timeout overrides only
     * connect and read; write stays at 30 seconds.
     */
    public Retrofit getDownloadRetrofit(String baseUrl, final long connTimeout) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = defaultBaseUrl;
        }

        OkHttpClient.Builder builder;
        builder = createClient();

        if (CONN_TIME != connTimeout) {
            builder.connectTimeout(connTimeout, TimeUnit.MILLISECONDS).readTimeout(connTimeout, TimeUnit.MILLISECONDS);
        }
        return createApiBuilder(builder.build())
                .baseUrl(baseUrl)
                .build();
    }

}
