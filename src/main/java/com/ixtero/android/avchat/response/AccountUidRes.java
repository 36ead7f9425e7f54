/*
 * Decodes the reply to QueryUserAccountUidMappingReq (sid 0x09, cid 15 = 0x0f): a time-tag long
 * followed by an encoded account-to-uid map.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.StringLongMap;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.Map;

/**
 * 音视频查询用户账号和uid的映射关系响应
 *
 */
@ResponseMapping(sid = 0x09, cids = {"15"})
public class AccountUidRes extends Response {

    private long timeTag;

    private Map<String, Long> accountUidMap;

    public final Map<String, Long> getAccountUidMap() {
        return accountUidMap;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The time tag must be consumed first, even though no getter exposes it, because the map
        // starts right after it.
        this.timeTag = packet.getLong();

        StringLongMap accountUidMapCodec = new StringLongMap();
        packet.decodeTo(accountUidMapCodec);
        this.accountUidMap = accountUidMapCodec.map;
        return null;
    }
}
