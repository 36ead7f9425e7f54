/*
 * Defines the single-method listener that observer interfaces accept together with a register
 * flag.
 */
package com.ixtero.android.sdk;

import java.io.Serializable;

/**
 * Receives the events of an observer interface (…Observer/…Observe) it is registered with.
 */
public interface Observer<T> extends Serializable {
   void onEvent(T t);
}
