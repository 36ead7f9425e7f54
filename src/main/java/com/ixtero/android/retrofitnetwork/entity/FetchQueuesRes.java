package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply of v2/uccall/imservice/fetchqueues.
 */
public class FetchQueuesRes {
}
