/*
 * Declares a callback that receives one value of type T and returns nothing.
 */
package com.teldadex.shanghui.service;

/**
 * Consumer
 */
public interface Consumer<T> {
    void invoke(T t);
}
