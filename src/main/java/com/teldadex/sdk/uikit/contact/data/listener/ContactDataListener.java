/*
 * Single-method callback for query results, used by ContactQuery and ContactSearchAdapter alike.
 */
package com.teldadex.sdk.uikit.contact.data.listener;

/**
 * 联系人数据加载完成的回调；同一次查询在本地数据与服务器数据到达时各回调一次
 */
public interface ContactDataListener<T> {

    void onDataLoaded(T result);
}
