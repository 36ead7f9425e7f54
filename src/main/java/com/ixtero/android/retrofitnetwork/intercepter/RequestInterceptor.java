/*
 * Adds a default Accept header before the request goes on and leaves alone any Accept header the
 * caller already set.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives every request the headers the gateway expects: an Accept header for the protobuf and
 * JSON replies, unless the caller set one.
 */
public class RequestInterceptor implements Interceptor {

    /**
     * The q values rank the types: protobuf first at the default weight of 1, then JSON at 0.9,
     * then anything else at 0.8.
     */
    static final String ACCEPT = "application/x-protobuf, application/json;q=0.9, */*;q=0.8";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Accept") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Accept", ACCEPT).build());
    }
}
