/*
 * Declares one POST call to the v2 meeting endpoint. The returned Call sends nothing until
 * execute() or enqueue() is invoked, and each Call instance can run only once.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.MeetingReq;
import com.ixtero.android.retrofitnetwork.entity.MeetingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConferenceRetroiftService {

    @POST("v2/ucav/meeting/createimmediateconference")
    Call<MeetingResponse> createImmediateConference(@Body MeetingReq body);
}
