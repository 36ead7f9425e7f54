/*
 * Routes every service call through a dynamic proxy that creates a transaction per call. The
 * transaction is bound to the calling thread for the length of the implementation method. Methods
 * that return an InvocationFuture give the caller a future backed by that transaction, while other
 * methods return the implementation's value or throw its exception.
 */
package com.ixtero.android.invocation;

import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.RequestCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base of the service implementations. Callers reach an implementation through proxy(): each call
 * runs with its own InvocationTx bound to the calling thread, which the implementation takes with
 * getInvocationTx() and reports to; a method that returns a future hands the caller that
 * transaction.
 */
public abstract class InvocationServiceBase {

   /**
    * Set only while a proxied method runs on this thread.
    */
   private static final ThreadLocal<InvocationTx> CURRENT = new ThreadLocal<>();

   public static InvocationTx getInvocationTx() {
      InvocationTx tx = CURRENT.get();
      // Outside a proxied call this returns a fresh transaction that no caller holds, so results
      // reported to it reach no callback. Implementations must therefore fetch it synchronously,
      // before they return.
      return tx != null ? tx : new InvocationTx();
   }

   @SuppressWarnings("unchecked")
   public static <T> T proxy(Class<T> api, final Object impl) {
      return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
         @Override
         public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
               // equals, hashCode and toString go straight to the implementation, with no
               // transaction.
               return method.invoke(impl, args);
            }
            // The call counts as asynchronous when its declared return type is InvocationFuture or
            // a subtype of it.
            boolean async = InvocationFuture.class.isAssignableFrom(method.getReturnType());
            final InvocationTx tx = new InvocationTx();
            // The previous binding is saved and restored in finally, so a proxied call made from
            // inside another one does not leave the inner transaction bound.
            InvocationTx outer = CURRENT.get();
            CURRENT.set(tx);
            Object ret = null;
            try {
               ret = method.invoke(impl, args);
            } catch (InvocationTargetException e) {
               // A synchronous call rethrows the implementation's own exception. An asynchronous
               // call records it and processes the transaction at once, so a callback set later
               // still receives onException.
               if (!async) {
                  throw e.getCause();
               }
               tx.setException(e.getCause()).processResult();
            } finally {
               CURRENT.set(outer);
            }
            if (!async) {
               return ret;
            }
            final InvocationFuture<Object> own = (InvocationFuture<Object>) ret;
            // The returned future is always this wrapper, not the implementation's value, so abort
            // always reaches the transaction.
            return new AbortableFuture<Object>() {
               @Override
               public void setCallback(RequestCallback<Object> callback) {
                  tx.setCallback(callback);
                  // When the implementation returned its own future, the caller's callback is set
                  // on both that future and the transaction.
                  if (own != null) {
                     own.setCallback(callback);
                  }
               }

               @Override
               public boolean abort() {
                  return tx.abort();
               }
            };
         }
      });
   }
}
