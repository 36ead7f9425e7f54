package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply of v2/ucav/meeting/createimmediateconference.
 */
public class MeetingResponse {
}
