/*
 * Declares a future whose pending result can be dropped before its callback runs.
 */
package com.ixtero.android.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
   /**
    * Drops the result: the callback is not called afterwards.
    */
   boolean abort();
}
