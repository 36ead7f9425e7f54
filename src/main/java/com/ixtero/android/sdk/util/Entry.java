/*
 * Holds a key and its value in public final fields that are set once by the constructor; either
 * one may be null.
 */
package com.ixtero.android.sdk.util;

/**
 * A key and its value.
 */
public class Entry<K, V> {
   public final K key;
   public final V value;

   public Entry(K key, V value) {
      this.key = key;
      this.value = value;
   }
}
