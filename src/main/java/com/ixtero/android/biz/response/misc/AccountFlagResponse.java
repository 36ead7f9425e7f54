/*
 * Decodes the reply mapped to sid 3, cid 103 into an account and a flag, and getAccount and
 * getFlag return null and false until unmarshel has run.
 */
package com.ixtero.android.biz.response.misc;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(sid = 3, cids = {"103"})
public class AccountFlagResponse extends Response {
    private String account;
    private boolean flag;

    public final boolean getFlag() {
        return this.flag;
    }

    public final String getAccount() {
        return this.account;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket recvPacket) {
        // The account string comes before the boolean in the packet, so these two reads must keep
        // this order.
        this.account = recvPacket.getUtf8("utf-8");
        this.flag = recvPacket.boolValue();
        return null;
    }
}
