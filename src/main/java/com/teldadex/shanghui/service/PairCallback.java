/*
 * Declares a callback that receives a key and a value together and returns nothing.
 */
package com.teldadex.shanghui.service;

/**
 * PairCallback
 */
public interface PairCallback<K, V> {
    void invoke(K key, V value);
}
