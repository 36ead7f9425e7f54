/*
 * Decodes the server reply to AVCallRequset, mapped to sid 0x09 and cid 1. unmarshel reads three
 * longs and discards three string lists. It keeps a fourth list as keepCallingNotifyData, then
 * decodes the account-to-uid map and two channel strings. There is no success check, so the body
 * is always read.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.StringLongMap;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;

import java.util.List;
import java.util.Map;

/**
 * 音视频呼叫的服务器响应
 *
 */
@ResponseMapping(sid = 0x09, cids = {"1"})
public class CallStartRes extends Response {

    private long time;

    private long uid;

    private long channel;

    private Map<String, Long> accountUidMap;
    private List<String> keepCallingNotifyData;

    private String channelName;
    private String channelKey;

    public final Map<String, Long> getAccountUidMap() {
        return accountUidMap;
    }

    public final long getChannel() {
        return channel;
    }

    public final List<String> getKeepCallingNotifyData() {
        return keepCallingNotifyData;
    }

    public final long getTime() {
        return time;
    }

    public final long getUid() {
        return uid;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getChannelKey() {
        return channelKey;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {

        this.time = packet.getLong();
        this.uid = packet.getLong();
        this.channel = packet.getLong();
        // 跳过三个未使用的列表
        PropertyMapCodec.unmarshalStringList(packet);
        PropertyMapCodec.unmarshalStringList(packet);
        PropertyMapCodec.unmarshalStringList(packet);
        // This fourth list is the one kept; its type matches the list
        // AVSendKeepCallingNotifyToIOSRes sends.
        this.keepCallingNotifyData = PropertyMapCodec.unmarshalStringList(packet);

        // The map and the channel strings follow the lists, so each earlier list has to be
        // consumed in full for these reads to line up.
        StringLongMap accountUidMapCodec = new StringLongMap();
        packet.decodeTo(accountUidMapCodec);
        this.accountUidMap = accountUidMapCodec.map;

        this.channelName = packet.getUtf8("utf-8");
        this.channelKey = packet.getUtf8("utf-8");

        return null;
    }

}
