package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v1/message/msgreceiptreply.
 */
public class MsgReceiptReplyReq {
}
