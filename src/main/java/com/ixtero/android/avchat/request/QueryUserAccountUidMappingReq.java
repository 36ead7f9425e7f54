/*
 * Asks for the account-to-uid mapping. marshel writes one account string followed by the uid list,
 * under sid 0x09, cid 0x0f, the pair AccountUidRes is mapped to as cid 15.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;

import java.util.List;

/**
 * 查询用户账号与uid映射关系的请求
 *
 */
public final class QueryUserAccountUidMappingReq extends BaseRequest {

    /**
     * Both fields are final and are assigned once in the constructor; the list reference is stored
     * as passed.
     */
    private final List<Long> uids;
    private final String account;
    public QueryUserAccountUidMappingReq(String account,final List<Long> uids) {
        this.uids = uids;
        this.account = account;
    }

    @Override
    public SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(account);
        PropertyMapCodec.marshalList(sendPacket,uids);
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x0f;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }

}
