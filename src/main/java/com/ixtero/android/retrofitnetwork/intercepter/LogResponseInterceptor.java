/*
 * Times each call from just before proceed until the reply returns and logs one line through
 * LogWrapper. An IOException is logged and then rethrown, so the chain sees the same failure.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import com.ixtero.android.log.LogWrapper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call: method, URL, reply code and time taken, or the failure.
 */
public class LogResponseInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            LogWrapper.info(TAG, request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.nanoTime() - start) / 1_000_000 + " ms)");
            return response;
        } catch (IOException e) {
            LogWrapper.info(TAG, request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
    }
}
