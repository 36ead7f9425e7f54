package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply of v1/message/msgreceiptreply.
 */
public class MsgReceiptReplyRes {
}
