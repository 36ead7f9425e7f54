/*
 * Wraps the rest of the chain in a retry loop. intercept calls proceed; on an IOException or a
 * code of 500 or more, it asks retry whether to try again. retry enforces the try limit and the
 * cancel state and sleeps between tries. Settings come only from the Builder and are fixed once
 * built.
 */
package com.ixtero.android.retrofitnetwork.intercepter;

import com.ixtero.android.log.LogWrapper;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a request up to executionCount times, waiting retryInterval ms between tries, while it
 * fails with an IOException or a 5xx reply. The last try's reply or exception is the result.
 */
public class RetryInterceptor implements Interceptor {

    private static final String TAG = "RetryInterceptor";

    private final int executionCount;
    private final long retryInterval;

    private RetryInterceptor(Builder builder) {
        this.executionCount = builder.executionCount;
        this.retryInterval = builder.retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Tries are counted from 1, so an executionCount of 3 allows tries 1, 2 and 3; with 0 or
        // 1, the first failure ends the loop.
        int attempt = 1;
        while (true) {
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                if (!retry(chain, attempt)) {
                    throw e;
                }
                LogWrapper.info(TAG, request.url() + " try " + attempt + " failed: " + e);
                attempt++;
                continue;
            }
            // Codes under 500, including 4xx, are returned at once and never retried.
            if (response.code() < 500 || !retry(chain, attempt)) {
                return response;
            }
            LogWrapper.info(TAG, request.url() + " try " + attempt + " answered " + response.code());
            // The failed reply is closed before the next proceed, so its body and connection are
            // released.
            response.close();
            attempt++;
        }
    }

    /** Whether another try follows; waits the interval first. */
    private boolean retry(Chain chain, int attempt) throws IOException {
        // Cancellation is checked both before and after the sleep, so a call cancelled during the
        // wait stops without another try.
        if (attempt >= executionCount || chain.call().isCanceled()) {
            return false;
        }
        try {
            Thread.sleep(retryInterval);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and turns the wait into an InterruptedIOException, which
            // intercept passes on unchanged.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("retry interrupted");
        }
        return !chain.call().isCanceled();
    }

    public static class Builder {
        private int executionCount;
        private long retryInterval;

        /** How many times a request runs at most, the first one included. */
        public Builder executionCount(int executionCount) {
            this.executionCount = executionCount;
            return this;
        }

        /** Milliseconds between two tries. */
        public Builder retryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public RetryInterceptor build() {
            return new RetryInterceptor(this);
        }
    }
}
