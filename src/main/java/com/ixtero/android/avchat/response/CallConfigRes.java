/*
 * Decodes the call-configuration reply for sid 9, cid 11: the whole body is one property map,
 * returned as a FieldUpdateModel whose numeric keys are left for callers to interpret.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;

/**
 * 呼叫配置响应
 */
@ResponseMapping(sid = 9, cids = {"11"})
public class CallConfigRes extends Response {

    private FieldUpdateModel callConfig;

    public final FieldUpdateModel getCallConfig() {
        return callConfig;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        callConfig = PropertyMapCodec.unmarshalProperties(packet);
        return null;
    }
}
