package com.teldadex.shanghui.service;

/**
 * Provider
 */
public interface Provider {
}
