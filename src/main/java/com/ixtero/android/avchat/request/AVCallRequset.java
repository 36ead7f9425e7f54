/*
 * Builds the outgoing audio/video call request for a list of accounts and a call type, with
 * optional push settings. marshel writes the call type, then the account list, then two empty
 * strings. When a notify option was given, it then writes a numbered field map of the push
 * settings. The abort flag is held on the object through setAbort and isAbort and is never written
 * to the packet.
 */
package com.ixtero.android.avchat.request;

import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

/**
 * 音视频呼叫请求
 *
 */
public final class AVCallRequset extends BaseRequest {

    private List<String> accounts;

    private byte callType;

    /**
     * 标识是否中断呼叫
     */
    private boolean abort = false;

    private AVChatNotifyOption notifyOption = null;

    public AVCallRequset(List<String> accounts, byte callType,
                         AVChatNotifyOption notifyOption) {
        this.accounts = accounts;
        this.callType = callType;
        this.notifyOption = notifyOption;
    }


    public List<String> getAccountLst() {
        return accounts;
    }

    public byte getCalltype() {
        return callType;
    }


    /**
     * 标记该次呼叫中断
     */
    public void setAbort() {
        this.abort = true;
    }

    public boolean isAbort() {
        return abort;
    }

    @Override
    public SendPacket marshel() {
        SendPacket sendPacket = new SendPacket();

        sendPacket.putByte(this.callType);
        PropertyMapCodec.marshalList(sendPacket, accounts);
        // The two empty strings hold fixed positions ahead of the optional map, so dropping either
        // would shift the push fields.
        sendPacket.put("");
        sendPacket.put("");

        // With a null notifyOption the packet simply ends after the second empty string.
        if (notifyOption != null) {//推送相关属性
            FieldUpdateModel fieldMap_push = new FieldUpdateModel();
            // Keys 1 to 7 are the same ones CallInvitationRes.newNotifyOption reads back; booleans
            // go out as 1 or 0, so apnsInuse true is stored as 1 under key 1.
            fieldMap_push.put(1, notifyOption.apnsInuse ? 1 : 0);
            fieldMap_push.put(2, notifyOption.apnsBadge ? 1 : 0);
            fieldMap_push.put(3, notifyOption.apnsWithPrefix ? 1 : 0);
            fieldMap_push.put(4, notifyOption.apnsContent);
            fieldMap_push.put(5, notifyOption.extendMessage);
            fieldMap_push.put(6, notifyOption.apnsPayload);
            fieldMap_push.put(7, notifyOption.pushSound);
            sendPacket.put(fieldMap_push);
        }
        return sendPacket;
    }

    @Override
    public byte getCid() {
        return 0x01;
    }

    @Override
    public byte getSid() {
        return 0x09;
    }

}
