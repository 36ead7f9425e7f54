/*
 * Result holder for one service call, used as the caller's future. The implementation fills in the
 * code, result or exception and calls processResult once. Whichever of processResult and
 * setCallback comes second triggers delivery, and the callback always runs on the main looper.
 */
package com.ixtero.android.invocation;

import android.os.Handler;
import android.os.Looper;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;

/**
 * One call of a service method. The implementation sets the code and the result and calls
 * processResult(), at once or later from another thread; the caller's callback then runs on the
 * main thread: code 200 as onSuccess, an exception as onException, any other code as onFailed.
 */
public class InvocationTx implements AbortableFuture<Object> {

   private static final Handler MAIN = new Handler(Looper.getMainLooper());

   /**
    * Defaults to success, so processResult with nothing set gives onSuccess(null).
    */
   private int resultCode = 200;
   private Object result;
   private Throwable exception;
   private boolean processed;
   private boolean aborted;
   private RequestCallback<Object> callback;

   public InvocationTx setResultCode(int code) {
      this.resultCode = code;
      return this;
   }

   /**
    * A short is a result code, as setResultCode.
    */
   public InvocationTx setResult(short code) {
      // An int argument such as setResult(5) does not pick this overload, because Java does not
      // narrow int to short when choosing a method; the int is boxed and goes to setResult(Object)
      // as the result value.
      return setResultCode(code);
   }

   public InvocationTx setResult(Object result) {
      this.result = result;
      return this;
   }

   public InvocationTx setSuccessResult(Object result) {
      this.resultCode = 200;
      this.result = result;
      return this;
   }

   public InvocationTx setException(Throwable exception) {
      this.exception = exception;
      return this;
   }

   public void processResult() {
      RequestCallback<Object> cb;
      // Only the first call passes this check; later calls return without delivering again. The
      // callback is read under the same lock that setCallback uses.
      synchronized (this) {
         if (processed) {
            return;
         }
         processed = true;
         cb = callback;
      }
      if (cb != null) {
         deliver(cb);
      }
   }

   @Override
   public void setCallback(RequestCallback<Object> callback) {
      // When the transaction was already processed, the callback is delivered here. Otherwise
      // processResult will deliver it later.
      boolean done;
      synchronized (this) {
         this.callback = callback;
         done = processed;
      }
      if (done && callback != null) {
         deliver(callback);
      }
   }

   @Override
   public synchronized boolean abort() {
      aborted = true;
      return !processed;
   }

   private void deliver(final RequestCallback<Object> cb) {
      MAIN.post(new Runnable() {
         @Override
         public void run() {
            // aborted is checked when the Runnable runs, so an abort made after posting but before
            // it runs still stops the callback.
            if (aborted) {
               return;
            }
            // An exception wins over the code: a transaction with both an exception and code 200
            // gets onException.
            if (exception != null) {
               cb.onException(exception);
            } else if (resultCode == 200) {
               cb.onSuccess(result);
            } else {
               cb.onFailed(resultCode);
            }
         }
      });
   }
}
