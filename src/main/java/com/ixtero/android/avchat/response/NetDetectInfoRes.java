/*
 * Decodes the network-detection configuration for sid 0x06, cid 12. The body is one property map;
 * unmarshel copies the known keys into fields, and the getters return them.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;

/**
 * 网络探测配置的服务器响应。
 *
 */
@ResponseMapping(sid = 0x06, cids = { "12" })
public class NetDetectInfoRes extends Response {

    private String turnJson;

    private String typeJson;

    private long unused;

    private String proxyJson;

    private int tryLimit;

    public final String getProxyJson() {
        return proxyJson;
    }

    public final int getTryLimit() {
        return tryLimit;
    }

    public final String getTurnJson() {
        return turnJson;
    }

    public final String getTypeJson() {
        return typeJson;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        FieldUpdateModel fieldMap = PropertyMapCodec.unmarshalProperties(packet);
        // Each key is checked before it is read, so an absent key leaves its field null or 0. The
        // check order does not matter because these are map lookups, not stream reads.
        if (fieldMap.contains(0x01)) {
            this.turnJson = fieldMap.getString(0x01);
        }
        if (fieldMap.contains(0x04)) {
            // Key 4 is read as a long and key 3 as an int, while keys 1, 2 and 5 are read as
            // strings.
            this.unused = fieldMap.getLong(0x04);
        }
        if (fieldMap.contains(0x05)) {
            this.proxyJson = fieldMap.getString(0x05);
        }
        if (fieldMap.contains(0x03)) {
            this.tryLimit = fieldMap.getInt(0x03);
        }
        if (fieldMap.contains(0x02)) {
            this.typeJson = fieldMap.getString(0x02);
        }
        return null;
    }

}
