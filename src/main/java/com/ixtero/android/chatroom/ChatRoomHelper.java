/*
 * Converts chat room members and room info between the FieldUpdateModel form, keyed by numeric
 * tags, and the ChatRoomMember and ChatRoomInfo objects. The create methods read tags and the
 * property methods write the same tags back. Boolean states travel as ints where 1 means true, and
 * extension maps pass through ExtensionCodec. A member's guest status has its own tag, separate
 * from the type tag. The class also builds a log line for received room messages and decides
 * whether a failed request should lead to a reconnect.
 */
package com.ixtero.android.chatroom;

import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.message.ExtensionCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.chatroom.constant.MemberType;
import com.ixtero.android.sdk.chatroom.model.ChatRoomInfo;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMember;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.session.RequestDispatcher;

import java.util.List;

public final class ChatRoomHelper {

    /**
     * Builds a ChatRoomMember from tags 1 to 10 and 12 to 18 of the model, copying each tag once
     * into its setter.
     */
    public static final ChatRoomMember createRommMember(FieldUpdateModel fieldUpdateModel) {
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        boolean tempMuted = false;
        chatRoomMember.setRoomId(fieldUpdateModel.getString(1));
        chatRoomMember.setAccount(fieldUpdateModel.getString(2));
        // When tag 9 is 1 the member is a guest whatever tag 3 holds; otherwise tag 3 is mapped
        // through MemberType.typeOfValue.
        if (fieldUpdateModel.getInt(9) == 1) {
            chatRoomMember.setMemberType(MemberType.GUEST);
        } else {
            chatRoomMember.setMemberType(MemberType.typeOfValue(fieldUpdateModel.getInt(3)));
        }
        chatRoomMember.setMemberLevel(fieldUpdateModel.getInt(4));
        chatRoomMember.setNick(fieldUpdateModel.getString(5));
        chatRoomMember.setAvatar(fieldUpdateModel.getString(6));
        chatRoomMember.setExtension(ExtensionCodec.decode(fieldUpdateModel.getString(7)));
        chatRoomMember.setEnterTime(fieldUpdateModel.getLong(10));
        // Tags 8, 12, 13, 14 and 16 count as true only when they are exactly 1, so a value of 2
        // reads as false.
        chatRoomMember.setOnline(fieldUpdateModel.getInt(8) == 1);
        chatRoomMember.setInBlackList(fieldUpdateModel.getInt(12) == 1);
        chatRoomMember.setMuted(fieldUpdateModel.getInt(13) == 1);
        chatRoomMember.setValid(fieldUpdateModel.getInt(14) == 1);
        chatRoomMember.setUpdateTime(fieldUpdateModel.getLong(15));
        if (fieldUpdateModel.getInt(16) == 1) {
            tempMuted = true;
        }
        chatRoomMember.setTempMuted(tempMuted);
        chatRoomMember.setTempMuteDuration(fieldUpdateModel.getLong(17));
        chatRoomMember.setMutedTime(fieldUpdateModel.getLong(18));
        return chatRoomMember;
    }

    /**
     * Reads the room fields from tags 1, 3, 4, 5, 9, 12 and 100 to 102. Unlike the member flags,
     * tags 9 and 102 go to setValidFlag and setMute as raw ints.
     */
    public static final ChatRoomInfo createRoomInfo(FieldUpdateModel fieldUpdateModel) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        chatRoomInfo.setRoomId(fieldUpdateModel.getString(1));
        chatRoomInfo.setName(fieldUpdateModel.getString(3));
        chatRoomInfo.setAnnouncement(fieldUpdateModel.getString(4));
        chatRoomInfo.setBroadcastUrl(fieldUpdateModel.getString(5));
        chatRoomInfo.setCreator(fieldUpdateModel.getString(100));
        chatRoomInfo.setValidFlag(fieldUpdateModel.getInt(9));
        chatRoomInfo.setExtension(ExtensionCodec.decode(fieldUpdateModel.getString(12)));
        chatRoomInfo.setOnlineUserCount(fieldUpdateModel.getInt(101));
        chatRoomInfo.setMute(fieldUpdateModel.getInt(102));
        return chatRoomInfo;
    }

    /**
     * Logs the uuids of a batch on one line. Two messages with uuids a and b give "notify received
     * room messages: [a b ]", and an empty list gives "[]".
     */
    public static void infoRoomMsgs(List<IMMessage> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("notify received room messages: ");
        sb.append("[");
        for (IMMessage iMMessage : list) {
            sb.append(iMMessage.getUuid());
            sb.append(" ");
        }
        sb.append("]");
        LogWrapper.infoRoom(sb.toString());
    }

    /**
     * Reverses createRommMember. A GUEST member writes 1 to tag 9 and leaves tag 3 unset. Any
     * other type writes its value to tag 3 and leaves tag 9 unset. A null member type reaches
     * getValue and throws NullPointerException.
     */
    public static final FieldUpdateModel propertyRommMember(ChatRoomMember chatRoomMember) {
        FieldUpdateModel fieldUpdateModel = new FieldUpdateModel();
        fieldUpdateModel.putString(1, chatRoomMember.getRoomId());
        fieldUpdateModel.putString(2, chatRoomMember.getAccount());
        if (chatRoomMember.getMemberType() == MemberType.GUEST) {
            fieldUpdateModel.putInt(9, 1);
        } else {
            fieldUpdateModel.putInt(3, chatRoomMember.getMemberType().getValue());
        }
        fieldUpdateModel.putInt(4, chatRoomMember.getMemberLevel());
        fieldUpdateModel.putString(5, chatRoomMember.getNick());
        fieldUpdateModel.putString(6, chatRoomMember.getAvatar());
        // The extension map is encoded here and decoded by createRommMember, so both directions go
        // through ExtensionCodec.
        fieldUpdateModel.putString(7, ExtensionCodec.encode(chatRoomMember.getExtension()));
        fieldUpdateModel.putInt(8, chatRoomMember.isOnline() ? 1 : 0);
        fieldUpdateModel.putLong(10, chatRoomMember.getEnterTime());
        fieldUpdateModel.putInt(12, chatRoomMember.isInBlackList() ? 1 : 0);
        fieldUpdateModel.putInt(13, chatRoomMember.isMuted() ? 1 : 0);
        fieldUpdateModel.putInt(14, chatRoomMember.isValid() ? 1 : 0);
        fieldUpdateModel.putLong(15, chatRoomMember.getUpdateTime());
        fieldUpdateModel.putInt(16, chatRoomMember.isTempMuted() ? 1 : 0);
        fieldUpdateModel.putLong(17, chatRoomMember.getTempMuteDuration());
        fieldUpdateModel.putLong(18, chatRoomMember.getMutedTime());
        return fieldUpdateModel;
    }

    /**
     * Writes the tags that createRoomInfo reads, turning isValid and isMute into 1 or 0 for tags 9
     * and 102.
     */
    public static final FieldUpdateModel propertyRoomInfo(ChatRoomInfo chatRoomInfo) {
        FieldUpdateModel fieldUpdateModel = new FieldUpdateModel();
        fieldUpdateModel.putString(1, chatRoomInfo.getRoomId());
        fieldUpdateModel.putString(3, chatRoomInfo.getName());
        fieldUpdateModel.putString(4, chatRoomInfo.getAnnouncement());
        fieldUpdateModel.putString(5, chatRoomInfo.getBroadcastUrl());
        fieldUpdateModel.putString(100, chatRoomInfo.getCreator());
        fieldUpdateModel.putInt(9, chatRoomInfo.isValid() ? 1 : 0);
        fieldUpdateModel.putString(12, ExtensionCodec.encode(chatRoomInfo.getExtension()));
        fieldUpdateModel.putInt(101, chatRoomInfo.getOnlineUserCount());
        fieldUpdateModel.putInt(102, chatRoomInfo.isMute() ? 1 : 0);
        return fieldUpdateModel;
    }

    /**
     * Returns true only for a timeout, offline or 500 result code while the room is not already
     * logging in. Code 500 gives true, but the same code during a room login gives false, so a
     * reconnect does not overlap a login already in progress.
     */
    public static boolean shouldReconnect(String roomId, int code) {
        return (code == RequestDispatcher.RES_TIMEOUT || code == RequestDispatcher.RES_OFFLINE || code == 500) && !ChatRoomCache.get().isRoomLogining(roomId);
    }
}
