/*
 * Handles the sid 0x09 replies for cids 8, 4 and 6, the pairs of AVAckSwitchToVideoReq,
 * AVReplyCallReq and AvHangupReq; the body is empty, so unmarshel reads nothing.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

/**
 * 通用ACK，无包体。
 *
 */
@ResponseMapping(sid = 0x09, cids = { "8", "4", "6" })
public class AckRes extends Response {

    public AckRes() {
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket xpacket) {
        return null;
    }

}
