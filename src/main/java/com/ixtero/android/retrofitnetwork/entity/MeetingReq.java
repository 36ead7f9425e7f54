package com.ixtero.android.retrofitnetwork.entity;

/**
 * Body of v2/ucav/meeting/createimmediateconference.
 */
public class MeetingReq {
}
