/*
 * Decodes the join-room reply for sid 0x09, cid 14 (0x0e, the pair AVJoinRoomReq sends under).
 * unmarshel reads the fields in strict wire order into the object, and the getters return defaults
 * until it has run.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.StringLongMap;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.Map;

/**
 * 音视频加入房间响应
 */
@ResponseMapping(sid = 0x09, cids = {"14"})
public class AVJoinRoomRes extends Response {

    private long timeTag;
    private long chatId;
    private String channelName;
    private String channelKey;
    private String channelInfo;

    private Map<String, Long> accountUidMap;

    public final Map<String, Long> getAccountUidMap() {
        return accountUidMap;
    }

    public final long getChatId() {
        return chatId;
    }

    public final long getTimeTag() {
        return timeTag;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getChannelKey() {
        return channelKey;
    }

    public final String getChannelInfo() {
        return channelInfo;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket xpacket) {
        // Two longs come first, then the account-to-uid map, then three UTF-8 strings; reading one
        // out of place misaligns every later field.
        timeTag = xpacket.getLong();
        chatId = xpacket.getLong();

        // decodeTo fills the StringLongMap, and its map field is taken as accountUidMap directly.
        StringLongMap accountUidMapCodec = new StringLongMap();
        xpacket.decodeTo(accountUidMapCodec);
        this.accountUidMap = accountUidMapCodec.map;

        this.channelName = xpacket.getUtf8("utf-8");
        this.channelKey = xpacket.getUtf8("utf-8");
        this.channelInfo = xpacket.getUtf8("utf-8");

        return null;
    }
}
