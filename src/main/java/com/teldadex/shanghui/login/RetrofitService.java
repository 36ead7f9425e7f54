package com.teldadex.shanghui.login;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 应用自身的服务器调用：工作状态（服务器主机的工作状态端口）和头像上传（文件服务的完整地址）。
 */
public interface RetrofitService {

    @Multipart
    @POST
    Call<String> getUploadRes(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part photo);

    @GET("workstatus/list")
    Call<ResponseBody> getWorkStatusList(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("workstatus/set")
    Call<ResponseBody> setWorkStatus(@FieldMap Map<String, String> params);

    @GET("workstatus/detail")
    Call<ResponseBody> getWorkStatusDetailInfo(@QueryMap Map<String, String> params);
}
