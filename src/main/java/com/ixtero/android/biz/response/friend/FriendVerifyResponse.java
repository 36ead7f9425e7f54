/*
 * One decoder serves three command ids because none of their replies has a body. Callers check
 * isSuccess or getResCode on the inherited head.
 */
package com.ixtero.android.biz.response.friend;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * The reply to FriendAddRequest (cid 1), FriendDeleteRequest (cid 2) and UpdateFriendFieldRequest
 * (cid 3). The body is empty; the result code is the answer.
 */
@ResponseMapping(sid = 12, cids = {"1", "2", "3"})
public class FriendVerifyResponse extends Response {

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        return null;
    }
}
