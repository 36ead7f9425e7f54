/*
 * Groups four POST calls used for app and configuration setup. Fetching the app list and
 * registering the push platform go under v1/auth, while reading and writing configuration go under
 * v1/configure. Each method only builds a Call, which the caller runs before reading the typed
 * response.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.ConfigureReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureResProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetReqProto;
import com.ixtero.android.retrofitnetwork.entity.ConfigureSetResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListReqProto;
import com.ixtero.android.retrofitnetwork.entity.FetchAppListResProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformReqProto;
import com.ixtero.android.retrofitnetwork.entity.RegistPushPlatformResProto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigRetrofitService {

    /**
     * The paths have no leading slash, so Retrofit resolves them against the base URL's path
     * rather than its host root.
     */
    @POST("v1/auth/fetchapplist")
    Call<FetchAppListResProto.FetchAppListRes> fetchAppList(@Body FetchAppListReqProto.FetchAppListReq fetchAppListBody);

    @POST("v1/configure/fetchconfigure")
    Call<ConfigureResProto.ConfigureRes> fetchConfigure(@Body ConfigureReqProto.ConfigureReq configureReqBody);

    @POST("v1/configure/setconfigure")
    Call<ConfigureSetResProto.ConfigureSetRes> setConfigure(@Body ConfigureSetReqProto.ConfigureSetReq configureSetReqBody);

    /**
     * Push registration is posted under v1/auth like the app-list fetch, not under v1/configure
     * with the two configuration calls.
     */
    @POST("v1/auth/registpushplatform")
    Call<RegistPushPlatformResProto.RegistPushPlatformRes> registPushPlatform(@Body RegistPushPlatformReqProto.RegistPushPlatformReq registPushPlatFormReqPro);
}
