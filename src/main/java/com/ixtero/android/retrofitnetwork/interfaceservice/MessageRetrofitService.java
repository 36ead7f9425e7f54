/*
 * Declares the message calls. Fetching, finding and syncing messages all decode into the same sync
 * response type, while a receipt reply and a speech-to-text request each have their own result
 * type.
 */
package com.ixtero.android.retrofitnetwork.interfaceservice;

import com.ixtero.android.retrofitnetwork.entity.AudioToTextRes;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncReqProto;
import com.ixtero.android.retrofitnetwork.entity.ClientMessageSyncResProto;
import com.ixtero.android.retrofitnetwork.entity.FetchMessageReq;
import com.ixtero.android.retrofitnetwork.entity.FindMessageReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyReq;
import com.ixtero.android.retrofitnetwork.entity.MsgReceiptReplyRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageRetrofitService {

    @POST("v1/message/fetchmessage")
    Call<ClientMessageSyncResProto.ClientMessageSyncRes> fetchMessageReq(@Body FetchMessageReq fetchMessageReq);

    /**
     * findmessage shares ClientMessageSyncRes with fetchMessageReq, so one handler can parse
     * either reply.
     */
    @POST("v1/message/findmessage")
    Call<ClientMessageSyncResProto.ClientMessageSyncRes> findmessage(@Body FindMessageReq findMessageReq);

    @POST("v1/message/msgreceiptreply")
    Call<MsgReceiptReplyRes> msgReceiptreply(@Body MsgReceiptReplyReq msgReceiptReplyReq);

    /**
     * Sync is posted under v1/auth rather than v1/message, yet it returns the same type as the two
     * message queries above.
     */
    @POST("v1/auth/clientmessagesync")
    Call<ClientMessageSyncResProto.ClientMessageSyncRes> ClientMessageSync(@Body ClientMessageSyncReqProto.ClientMessageSyncReq messageSyncReqBody);

    /**
     * Unlike the other calls, the stream id and md5 travel in the query string and no body object
     * is passed. Retrofit leaves out any query parameter whose value is null.
     */
    @POST("fileservice/stt")
    Call<AudioToTextRes> audioToText(@Query("streamid") String streamid, @Query("md5") String md5);
}
