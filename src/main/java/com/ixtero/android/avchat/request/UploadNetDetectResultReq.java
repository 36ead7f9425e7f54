/*
 * Uploads a network-detection result held as one string, which is the packet's only field, under
 * sid 0x06, cid 0x0d. The cid equals AVCreateRoomReq's, so only the sid tells the two requests
 * apart.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.packet.SendPacket;

/**
 * 上传网络探测结果的请求
 *
 */
public final class UploadNetDetectResultReq extends BaseRequest {

    private String netResultJson;

    public UploadNetDetectResultReq(String netResultJson) {
        this.netResultJson = netResultJson;
    }

    @Override
    public SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();
        sendPacket.put(netResultJson);
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x0d;
    }

    @Override
    public byte getSid() {
        return 0x06;
    }

}
