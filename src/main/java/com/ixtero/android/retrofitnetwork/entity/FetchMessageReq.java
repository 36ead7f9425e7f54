package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v1/message/fetchmessage.
 */
public class FetchMessageReq {
}
