/*
 * Builds Retrofit instances for the app's own HTTP calls, all sharing one OkHttp client and all
 * reading replies as plain strings.
 */
package com.teldadex.shanghui.utils.retrofit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 应用自身的 HTTP 调用（工作状态、头像上传）所用的 Retrofit；回复以字符串或 ResponseBody 读取。
 */
public class RetrofitHelper {

    /**
     * One client for every Retrofit built here, so they all share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * baseUrl 须以 "/" 结尾。回调在主线程执行，如同 Retrofit 在 Android 上的默认做法。
     */
    public static Retrofit create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
