/*
 * Reads a reply whose body is one string list of accounts, mapped to sid 0x09, cid 3, the pair
 * AVSendKeepCallingNotifyToIOSRes sends under. unmarshalStringList consumes the list, and
 * getAccountList returns it.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;

import java.util.List;

/**
 * 音视频账号列表的服务器响应。
 *
 */
@ResponseMapping(sid = 0x09, cids = { "3" })
public class AccountListRes extends Response {

    private List<String> accountList;

    public final List<String> getAccountList() {
        return accountList;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket xpacket) {
        this.accountList = PropertyMapCodec.unmarshalStringList(xpacket);
        return null;
    }
}
