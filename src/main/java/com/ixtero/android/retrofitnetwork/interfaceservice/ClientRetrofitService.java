/*
 * Declares two POST calls under v1/auth, one for login and one for changing the password. Retrofit
 * builds the implementation, writes each request object as the body through the converter the
 * Retrofit instance was built with, and decodes the reply into the paired response type.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.ChangePasswdReqProto;
import com.ixtero.android.retrofitnetwork.entity.ChangePasswdResProto;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthReqProto;
import com.ixtero.android.retrofitnetwork.entity.LoginAuthResProto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClientRetrofitService {

    @POST("v1/auth/loginauth")
    Call<LoginAuthResProto.LoginAuthRes> loginAuth(@Body LoginAuthReqProto.LoginAuthReq loginAuthBody);

    @POST("v1/auth/changepasswd")
    Call<ChangePasswdResProto.ChangePasswdRes> changePasswd(@Body ChangePasswdReqProto.ChangePasswdReq changePasswdBody);
}
