package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v2/uccall/imservice/stopsession.
 */
public class StopSessionReq {
}
