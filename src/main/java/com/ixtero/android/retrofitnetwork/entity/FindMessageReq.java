package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v1/message/findmessage.
 */
public class FindMessageReq {
}
