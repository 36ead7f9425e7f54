/*
 * Logs non-2xx replies with method, URL, code and message, then returns the reply as it came.
 * Exceptions from proceed pass through without being logged.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import com.ixtero.android.log.LogWrapper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes the reply on unchanged; a reply that isn't 2xx is logged with its request.
 */
public class ResponseInterceptor implements Interceptor {

    private static final String TAG = "ResponseInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // isSuccessful covers codes 200 to 299, so a 304 or a 404 is logged too.
        if (!response.isSuccessful()) {
            LogWrapper.info(TAG, request.method() + " " + request.url() + " answered " + response.code()
                    + " " + response.message());
        }
        return response;
    }
}
