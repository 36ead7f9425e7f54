/*
 * Decodes an incoming call invitation for sid 0x09, cid 2. unmarshel fills the fields only when
 * isSuccess() holds; otherwise every getter returns its default. The push settings are kept raw as
 * a numbered field map, and each call to newNotifyOption builds a fresh AVChatNotifyOption from
 * that map.
 */
package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.model.StringLongMap;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.sdk.avchat.model.AVChatNotifyOption;

import java.util.Map;

/**
 * 发起邀请的服务器响应。
 *
 */
@ResponseMapping(sid = 0x09, cids = {"2"})
public class CallInvitationRes extends Response {

    private long timeTag;

    private byte chatType;

    private long chatId;

    private String account;

    private long peerUid;

    private Map<String, Long> accountUidMap;

    private FieldUpdateModel notifyOptionData;//推送通知属性

    private String channelName;

    private String extraInfo;

    public final String getAccount() {
        return account;
    }

    public final long getChatId() {
        return chatId;
    }

    public final byte getChatType() {
        return chatType;
    }

    public final long getPeerUid() {
        return peerUid;
    }

    public final long getTimeTag() {
        return timeTag;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final Map<String, Long> getAccountUidMap() {
        return accountUidMap;
    }

    public final String getChannelName() {
        return channelName;
    }

    // Uses keys 1 to 7 as AVCallRequset writes them: keys 1 to 3 are flags stored as 1 or 0, and
    // keys 4 to 7 are strings. A key missing from the map, or a null map, leaves that field at the
    // option's default.
    public final AVChatNotifyOption newNotifyOption() {
        AVChatNotifyOption notifyOption = new AVChatNotifyOption();
        // Keys are tried in the order 1, 2, 3, 5, 4, 6, 7. If one parse throws, the catch keeps
        // the fields already set and leaves the rest at their defaults; for example, bad text
        // under key 2 keeps apnsInuse but skips every later key.
        try {
            if (this.notifyOptionData != null) {
                if (notifyOptionData.contains(1)) {
                    // The flag text is parsed as an int, so "1" gives true and "0" or any other
                    // integer gives false; non-numeric text throws.
                    notifyOption.apnsInuse = Integer.parseInt(notifyOptionData.getString(1)) == 1;
                }
                if (notifyOptionData.contains(2)) {
                    notifyOption.apnsBadge = Integer.parseInt(notifyOptionData.getString(2)) == 1;
                }
                if (notifyOptionData.contains(3)) {
                    notifyOption.apnsWithPrefix = Integer.parseInt(notifyOptionData.getString(3)) == 1;
                }
                if (notifyOptionData.contains(5)) {
                    notifyOption.extendMessage = notifyOptionData.getString(5);
                }
                if (notifyOptionData.contains(4)) {
                    notifyOption.apnsContent = notifyOptionData.getString(4);
                }
                if (notifyOptionData.contains(6)) {
                    notifyOption.apnsPayload = notifyOptionData.getString(6);
                }
                if (notifyOptionData.contains(7)) {
                    notifyOption.pushSound = notifyOptionData.getString(7);
                }
            }
        } catch (Exception e) {
            //字段解析异常时忽略
        }
        return notifyOption;
    }

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // isSuccess comes from Response; on failure the body is left unread and notifyOptionData
        // stays null.
        if (isSuccess()) {
            this.timeTag = packet.getLong();
            this.chatType = packet.getByte();
            this.chatId = packet.getLong();
            this.account = packet.getUtf8("utf-8");
            this.peerUid = packet.getLong();
            // 跳过三个未使用的列表
            PropertyMapCodec.unmarshalStringList(packet);
            PropertyMapCodec.unmarshalStringList(packet);
            PropertyMapCodec.unmarshalStringList(packet);

            // The account-to-uid map follows the skipped lists; decodeTo fills the codec, and its
            // map becomes accountUidMap.
            StringLongMap accountUidMapCodec = new StringLongMap();
            packet.decodeTo(accountUidMapCodec);
            this.accountUidMap = accountUidMapCodec.map;

            this.channelName = packet.getUtf8("utf-8");
            // This string is read only to move past it; its value is dropped before the
            // push-option map is decoded.
            packet.getUtf8("utf-8");
            // A new FieldUpdateModel is decoded in place, so notifyOptionData is non-null after
            // any successful unmarshel.
            notifyOptionData = new FieldUpdateModel();
            packet.decodeTo(notifyOptionData);

            this.extraInfo = packet.getUtf8("utf-8");
        }
        return null;
    }
}
