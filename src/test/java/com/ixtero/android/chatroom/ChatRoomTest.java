/*
 * Robolectric tests of the chat-room code. Members and room info are encoded with ChatRoomHelper
 * into a SendPacket, decoded by the fetch responses, and converted back to check that the fields
 * survive. A property map without the guest flag is checked for the member type it decodes to.
 * MessageManager is checked for sending received messages in batches on its room looper,
 * delivering them to the observer key on the main looper, and keeping a bounded set of message
 * uuids.
 */
package com.ixtero.android.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtero.android.chatroom.response.FetchRoomInfoRes;
import com.ixtero.android.chatroom.response.FetchRoomMembersRes;
import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.RecvPacket;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.chatroom.constant.MemberType;
import com.ixtero.android.sdk.chatroom.model.ChatRoomInfo;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMember;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.thread.handler.HandlerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /**
     * Sets only the uuid, the one field these tests read.
     */
    private static IMMessage message(String uuid) {
        IMMessageImpl m = new IMMessageImpl();
        m.setUuid(uuid);
        return m;
    }

    @Test
    public void membersAndRoomInfoSurviveTheWire() {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId("r1");
        member.setAccount("lina");
        member.setMemberType(MemberType.GUEST);
        member.setNick("娜娜");
        member.setOnline(true);
        member.setTempMuted(true);
        member.setTempMuteDuration(60);
        Map<String, Object> ext = new HashMap<>();
        ext.put("level", "vip");
        member.setExtension(ext);

        SendPacket out = new SendPacket();
        // The count of 1 comes before the single member, matching the list form that
        // FetchRoomMembersRes reads.
        out.putLength(1);
        out.put(ChatRoomHelper.propertyRommMember(member));
        FetchRoomMembersRes res = new FetchRoomMembersRes();
        res.unmarshel(new RecvPacket(out.copyBuffer()));
        ChatRoomMember back = ChatRoomHelper.createRommMember(res.getRoomMemberPropsLst().get(0));

        assertEquals("lina", back.getAccount());
        assertEquals(MemberType.GUEST, back.getMemberType());
        assertEquals("娜娜", back.getNick());
        assertTrue(back.isOnline());
        // Muted was never set, and temporary muting is kept apart from it.
        assertFalse(back.isMuted());
        assertTrue(back.isTempMuted());
        assertEquals(60, back.getTempMuteDuration());
        assertEquals("vip", back.getExtension().get("level"));

        ChatRoomInfo room = new ChatRoomInfo();
        room.setRoomId("r1");
        room.setName("客服大厅");
        // A valid flag of 1 reads back as isValid() true, and a mute of 0 reads back as isMute()
        // false.
        room.setValidFlag(1);
        room.setMute(0);
        room.setOnlineUserCount(12);
        out = new SendPacket();
        out.put(ChatRoomHelper.propertyRoomInfo(room));
        FetchRoomInfoRes info = new FetchRoomInfoRes();
        info.unmarshel(new RecvPacket(out.copyBuffer()));
        ChatRoomInfo roomBack = ChatRoomHelper.createRoomInfo(info.getRoomInfo());
        assertEquals("客服大厅", roomBack.getName());
        assertTrue(roomBack.isValid());
        assertFalse(roomBack.isMute());
        assertEquals(12, roomBack.getOnlineUserCount());
    }

    @Test
    public void memberWithoutGuestFlagTakesItsType() {
        FieldUpdateModel props = new FieldUpdateModel();
        // Tag 2 holds the account.
        props.putString(2, "kefu01");
        // a type other than the NORMAL that a member without tag 3 decodes to
        props.putInt(3, MemberType.GUEST.getValue());
        assertEquals(MemberType.GUEST, ChatRoomHelper.createRommMember(props).getMemberType());
    }

    @Test
    public void messagesAreBatchedAndDeduplicated() {
        List<List<IMMessage>> batches = new ArrayList<>();
        // Each delivered list is copied, so a recorded batch stays as it was delivered.
        Observer<Object> observer = e -> batches.add(new ArrayList<>((List<IMMessage>) e));
        String key = "ChatRoomServiceObserver/observeReceiveMessage";
        // The key is the simple name of the observer interface, a slash, and the method name; it
        // is unregistered in finally so later tests get no events.
        EventDispatcher.register(key, observer, true);
        try {
            MessageManager manager = new MessageManager("room7");
            // The test idles this looper, so the manager's room work has to run on the handler
            // with this name.
            Looper roomLooper = HandlerFactory.getInstance().createHandler("RoomMessage_room7").getLooper();

            manager.notifyReceiveMsgs(Collections.singletonList(message("a")));
            // The first message goes out at once, as a batch of one.
            shadowOf(roomLooper).idle();
            manager.notifyReceiveMsgs(Collections.singletonList(message("b")));
            manager.notifyReceiveMsgs(Collections.singletonList(message("c")));
            shadowOf(roomLooper).idle();
            // b and c arrive while a batch is held back, so even after both loopers idle there is
            // still only the first batch.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, batches.size());

            // Moving the room looper's clock 300 ms forward releases b and c together as a second
            // batch of 2.
            shadowOf(roomLooper).idleFor(Duration.ofMillis(300));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, batches.size());
            assertEquals("a", batches.get(0).get(0).getUuid());
            assertEquals(2, batches.get(1).size());

            List<IMMessage> seen = new ArrayList<>();
            // 501 messages, m0 to m500.
            for (int i = 0; i < 501; i++) {
                seen.add(message("m" + i));
            }
            manager.addMsgs(seen);
            // After 501 additions the oldest uuid is gone and the newest 500 remain, so the set
            // keeps the latest 500.
            assertFalse(manager.hasMsg("m0"));
            assertTrue(manager.hasMsg("m1"));
            assertTrue(manager.hasMsg("m500"));
        } finally {
            EventDispatcher.register(key, observer, false);
        }
    }
}
