/*
 * Both fields have only getters; left unset, code is 0, which reads like the success code, and
 * queues is null.
 */
package com.ixtero.android.retrofitnetwork.entity;

import com.ixtero.android.sdk.serviceonline.model.ServiceQueue;

import java.util.List;

/**
 * Reply of v2/uccall/imservice/fetchqueues: code 0 and the queues the account may ask.
 */
public class FetchQueuesRes {
    private int code;
    private List<ServiceQueue> queues;

    public int getCode() {
        return code;
    }

    public List<ServiceQueue> getQueues() {
        return queues;
    }
}
