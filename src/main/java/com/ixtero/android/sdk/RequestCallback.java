/*
 * Defines the three outcomes an asynchronous SDK call can report: a result, a failure code or a
 * thrown exception.
 */
package com.ixtero.android.sdk;

/**
 * Result of an asynchronous SDK call: code 200 arrives as onSuccess, any other code as onFailed.
 */
public interface RequestCallback<T> {
   void onSuccess(T result);

   void onFailed(int code);

   void onException(Throwable exception);
}
