package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of the inviteapply and transferapply calls.
 */
public class AgentCooperateReq {
}
