package com.teldadex.shanghui.service;

/**
 * Receiver
 */
public interface Receiver<T> {
}
