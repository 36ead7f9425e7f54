/*
 * Lets a caller attach the callback that receives an asynchronous call's outcome.
 */
package com.ixtero.android.sdk;

/**
 * Returned by the asynchronous service calls; the callback gets the result once it is there.
 */
public interface InvocationFuture<T> {
   void setCallback(RequestCallback<T> callback);
}
