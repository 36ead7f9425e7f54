/*
 * Drives MsgService against the test server. The SDK is logged in as one account, and a second
 * account connects through LinkPeer, which sends raw message maps and takes pushes by their two
 * ids. Observers are registered through events(), which collects into thread-safe lists and queues
 * the matching unregistration. cleanUp runs those unregistrations and resets the chatting account
 * and the filter, because the services are shared between tests. The tests cover text in both
 * directions with history and recent contacts, image upload and file download with progress, read
 * receipts, revocation, search, clearing history, a message filter, and sends that the server or a
 * missing file makes fail.
 */
package com.ixtero.android.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.biz.response.msg.ItemResponse;
import com.ixtero.android.message.IMMessageImpl;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MessageReceipt;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.search.model.MsgIndexRecord;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.IMMessageFilter;
import com.ixtero.android.session.request.msg.MessageRequest;
import com.ixtero.android.util.RoleManagerUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MsgServiceImplTest extends SdkTestBase {

    /**
     * Unregistrations queued by events(), run after each test.
     */
    private final List<Runnable> cleanUps = new ArrayList<>();

    @After
    public void cleanUp() {
        cleanUps.forEach(Runnable::run);
        // Two tests set a chatting account or a filter, and neither may carry over into later
        // tests.
        msgs().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        msgs().registerIMMessageFilter(null);
    }

    private static MsgService msgs() {
        return service(MsgService.class);
    }

    private static MsgServiceObserve observe() {
        return service(MsgServiceObserve.class);
    }

    /** Collects the events of an observer method until the test ends. */
    private <T> List<T> events(BiConsumer<Observer<T>, Boolean> method) {
        // A copy-on-write list because observers are called on SDK threads while the test thread
        // reads.
        List<T> events = new CopyOnWriteArrayList<>();
        Observer<T> observer = events::add;
        method.accept(observer, true);
        cleanUps.add(() -> method.accept(observer, false));
        return events;
    }

    /** Waits until a list of received messages held the uuid; answers that message. */
    private static IMMessage awaitReceived(List<List<IMMessage>> received, String uuid) {
        // A one-element array lets the polling lambda hand back the message it found; every
        // received batch is scanned on each poll.
        IMMessage[] found = new IMMessage[1];
        waitFor(() -> {
            for (List<IMMessage> list : received) {
                for (IMMessage m : list) {
                    if (m.getUuid().equals(uuid)) {
                        found[0] = m;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A message map as a peer sends it (7/1). */
    private static FieldUpdateModel message(String to, SessionTypeEnum type, String msgType, String content) {
        FieldUpdateModel m = new FieldUpdateModel();
        // A random uuid per map keeps each sent message distinct and traceable in received lists.
        m.put(MsgMapCodec.TAG_UUID, UUID.randomUUID().toString());
        m.put(MsgMapCodec.TAG_SESSION_TYPE, type.getValue());
        m.put(MsgMapCodec.TAG_TO, to);
        m.put(MsgMapCodec.TAG_MSG_TYPE, msgType);
        m.put(MsgMapCodec.TAG_CONTENT, content);
        return m;
    }

    /** The peer sends the message map; answers its uuid. */
    private static String send(LinkPeer peer, FieldUpdateModel map) throws Exception {
        // The request uses CID_SEND; a result code of 200 means the server accepted the message.
        assertEquals(200, peer.request(new MessageRequest(MessageRequest.CID_SEND, map)).getResCode());
        return map.getString(MsgMapCodec.TAG_UUID);
    }

    private static FieldUpdateModel pushedMessage(LinkPeer peer) {
        // Takes the push the peer receives under the ids 7 and 2 and returns its message map.
        return peer.<ItemResponse>push(7, 2).getItem();
    }

    /** The stored messages of the session, oldest first (an anchor without time stands for now). */
    private static List<IMMessage> history(String sessionId, SessionTypeEnum type) {
        IMMessageImpl now = new IMMessageImpl();
        now.setSessionId(sessionId);
        now.setSessionType(type);
        // With QUERY_OLD and a limit of 100, the query starts from the anchor and returns up to
        // 100 stored messages.
        return await(msgs().queryMessageListEx(now, QueryDirectionEnum.QUERY_OLD, 100, true)).value;
    }

    private static File file(String name, byte[] content) throws Exception {
        // The Robolectric application's files directory, where the SDK can read the file.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    private static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        // Unseeded random bytes; the content only has to come back unchanged.
        new Random().nextBytes(b);
        return b;
    }

    @Test
    public void textMessagesGoBothWaysAndShowInHistoryAndRecentContacts() throws Exception {
        login("zhangwei", "zw123456");
        // Registered before anything is sent, so no incoming message is missed.
        List<List<IMMessage>> received = events(observe()::observeReceiveMessage);
        IMMessage sent = MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "你好，在吗");
        String reply;
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            // The send happens after the peer has logged in, so the peer receives the push.
            assertEquals(200, await(msgs().sendMessage(sent, false)).code);
            assertEquals(MsgStatusEnum.success, sent.getStatus());
            FieldUpdateModel pushed = pushedMessage(lina);
            assertEquals(sent.getUuid(), pushed.getString(MsgMapCodec.TAG_UUID));
            assertEquals("zhangwei", pushed.getString(MsgMapCodec.TAG_FROM));
            assertEquals("你好，在吗", pushed.getString(MsgMapCodec.TAG_CONTENT));

            reply = send(lina, message("zhangwei", SessionTypeEnum.P2P, "text", "在的"));
        }
        IMMessage in = awaitReceived(received, reply);
        assertEquals("lina", in.getSessionId());
        assertEquals(MsgDirectionEnum.In, in.getDirect());
        assertEquals("在的", in.getContent());

        List<IMMessage> history = history("lina", SessionTypeEnum.P2P);
        // History is oldest first, so the last two entries are the sent message and then the
        // reply; earlier tests may have left older ones.
        assertEquals(sent.getUuid(), history.get(history.size() - 2).getUuid());
        assertEquals(reply, history.get(history.size() - 1).getUuid());
        RecentContact recent = null;
        for (RecentContact r : await(msgs().queryRecentContacts()).value) {
            if (r.getContactId().equals("lina") && r.getSessionType() == SessionTypeEnum.P2P) {
                recent = r;
            }
        }
        assertEquals(reply, recent.getRecentMessageId());
        assertEquals("lina", recent.getFromAccount());
        // Only the reply counts as unread; the account's own sent message does not.
        assertEquals(1, recent.getUnreadCount());
    }

    @Test
    public void sentImageIsUploadedWithProgressAndItsUrlArrives() throws Exception {
        // A 4 by 3 image, so the attachment's width and height are known.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        ImageIO.write(image, "png", png);
        login("chenjie", "cj888888");
        List<AttachmentProgress> progress = events(observe()::observeAttachmentProgress);
        IMMessage sent = MessageBuilder.createImageMessage("liuyang", SessionTypeEnum.P2P, png, null);
        try (LinkPeer liuyang = LinkPeer.login("liuyang", "ly666666")) {
            assertEquals(200, await(msgs().sendMessage(sent, false)).code);
            JSONObject attach = new JSONObject(pushedMessage(liuyang).getString(MsgMapCodec.TAG_ATTACH));
            String url = attach.getString("url");
            assertEquals(url, ((FileAttachment) sent.getAttachment()).getUrl());
            assertEquals(4, attach.getInt("w"));
            assertEquals(3, attach.getInt("h"));
            // The name after "fileName=" in the URL keys the server's stored bytes, which must
            // equal the PNG file.
            assertArrayEquals(Files.readAllBytes(png.toPath()),
                    server.state().file(url.substring(url.indexOf("fileName=") + "fileName=".length())));
        }
        // Progress events may arrive after the send has completed, so they are polled; the last
        // one must report the whole file.
        waitFor(() -> !progress.isEmpty());
        AttachmentProgress last = progress.get(progress.size() - 1);
        assertEquals(sent.getUuid(), last.getUuid());
        assertEquals(png.length(), last.getTransferred());
        assertEquals(png.length(), last.getTotal());
        assertEquals(AttachStatusEnum.transferred, sent.getAttachStatus());
    }

    @Test
    public void receivedFileIsDownloadedWithProgress() throws Exception {
        // 64 * 1024 = 65536 random bytes, compared byte for byte after download.
        byte[] content = randomBytes(64 * 1024);
        String name = UUID.randomUUID() + ".pdf";
        server.state().putFile(name, content);
        login("liuyang", "ly666666");
        List<List<IMMessage>> received = events(observe()::observeReceiveMessage);
        List<AttachmentProgress> progress = events(observe()::observeAttachmentProgress);
        List<IMMessage> statuses = events(observe()::observeMsgStatus);
        String uuid;
        try (LinkPeer kefu02 = LinkPeer.login("kefu02", "kefu456")) {
            // A file message has no text content; the attachment JSON carries url, size and name.
            FieldUpdateModel map = message("liuyang", SessionTypeEnum.P2P, "file", null);
            map.put(MsgMapCodec.TAG_ATTACH, new JSONObject().put("url", server.http().fileUrl(name))
                    .put("size", content.length).put("name", "报价单.pdf").toString());
            uuid = send(kefu02, map);
        }
        IMMessage msg = awaitReceived(received, uuid);
        assertEquals(200, await(msgs().downloadAttachment(msg, false)).code);
        FileAttachment file = (FileAttachment) msg.getAttachment();
        // getPathForSave is where the downloaded bytes were written.
        assertArrayEquals(content, Files.readAllBytes(new File(file.getPathForSave()).toPath()));
        // Waits until the last progress event reports the full length.
        waitFor(() -> !progress.isEmpty() && progress.get(progress.size() - 1).getTransferred() == content.length);
        assertEquals(uuid, progress.get(0).getUuid());
        waitFor(() -> !statuses.isEmpty() && statuses.get(statuses.size() - 1).getAttachStatus() == AttachStatusEnum.transferred);
        // The stored message, read back by uuid, keeps the transferred status.
        assertEquals(AttachStatusEnum.transferred, msgs().queryMessageListByUuidBlock(Collections.singletonList(uuid)).get(0).getAttachStatus());
    }

    @Test
    public void readReceiptsReachTheSenders() throws Exception {
        login("lina", "lina2024");
        List<List<IMMessage>> received = events(observe()::observeReceiveMessage);
        List<List<MessageReceipt>> receipts = events(observe()::observeMessageReceipt);
        IMMessage sent = MessageBuilder.createTextMessage("kefu02", SessionTypeEnum.P2P, "收到");
        try (LinkPeer kefu02 = LinkPeer.login("kefu02", "kefu456")) {
            // Waits for the incoming message first so that opening the session has something to
            // mark as read.
            IMMessage in = awaitReceived(received, send(kefu02, message("lina", SessionTypeEnum.P2P, "text", "您好")));
            // the chat screen opens the session
            msgs().setChattingAccount("kefu02", SessionTypeEnum.P2P);
            // Opening the session sends the sender a push carrying the time of the message just
            // received.
            FieldUpdateModel read = kefu02.<ItemResponse>push(7, 30).getItem();
            assertEquals("lina", read.getString(MsgMapCodec.TAG_FROM));
            assertEquals(in.getTime(), read.getLong(MsgMapCodec.TAG_TIME));

            assertEquals(200, await(msgs().sendMessage(sent, false)).code);
            FieldUpdateModel receipt = new FieldUpdateModel();
            receipt.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
            receipt.put(MsgMapCodec.TAG_TO, "lina");
            // The receipt names the time of the sent message, which the receipt delivered on the
            // SDK side must echo.
            receipt.put(MsgMapCodec.TAG_TIME, sent.getTime());
            assertEquals(200, kefu02.request(new MessageRequest(MessageRequest.CID_READ_RECEIPT, receipt)).getResCode());
        }
        waitFor(() -> !receipts.isEmpty());
        MessageReceipt r = receipts.get(0).get(0);
        assertEquals("kefu02", r.getSessionId());
        assertEquals(sent.getTime(), r.getTime());
    }

    @Test
    public void revokedMessagesLeaveTheOtherSide() throws Exception {
        login("kefu02", "kefu456");
        List<List<IMMessage>> received = events(observe()::observeReceiveMessage);
        List<IMMessage> revoked = events(observe()::observeRevokeMessage);
        IMMessage sent = MessageBuilder.createTextMessage("zhangwei", SessionTypeEnum.P2P, "发错了");
        String uuid;
        try (LinkPeer zhangwei = LinkPeer.login("zhangwei", "zw123456")) {
            assertEquals(200, await(msgs().sendMessage(sent, false)).code);
            assertEquals(200, await(msgs().revokeMessage(sent)).code);
            // Revoking its own message makes the server push the revoked uuid to the other side.
            assertEquals(sent.getUuid(), zhangwei.<ItemResponse>push(7, 101).getItem().getString(MsgMapCodec.TAG_UUID));

            uuid = send(zhangwei, message("kefu02", SessionTypeEnum.P2P, "text", "撤回这条"));
            awaitReceived(received, uuid);
            // The peer's revoke of its own message, sent as a raw map.
            FieldUpdateModel revoke = new FieldUpdateModel();
            revoke.put(MsgMapCodec.TAG_UUID, uuid);
            revoke.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
            revoke.put(MsgMapCodec.TAG_TO, "kefu02");
            assertEquals(200, zhangwei.request(new MessageRequest(MessageRequest.CID_REVOKE, revoke)).getResCode());
        }
        waitFor(() -> !revoked.isEmpty());
        assertEquals(uuid, revoked.get(0).getUuid());
        // Both messages, the one revoked here and the one the peer revoked, are gone from the
        // local store.
        assertTrue(msgs().queryMessageListByUuidBlock(Arrays.asList(uuid, sent.getUuid())).isEmpty());
    }

    @Test
    public void searchFindsASentWord() {
        login("lina", "lina2024");
        // nanoTime makes the word unique, so the search over all sessions finds exactly one
        // record.
        String word = "订单" + System.nanoTime();
        IMMessage sent = MessageBuilder.createTextMessage("chenjie", SessionTypeEnum.P2P, "请查一下" + word + "的物流");
        assertEquals(200, await(msgs().sendMessage(sent, false)).code);
        List<MsgIndexRecord> records = await(msgs().searchAllSession(word, 10)).value;
        assertEquals(1, records.size());
        assertEquals("chenjie", records.get(0).getSessionId());
        assertEquals(sent.getUuid(), records.get(0).getMessage().getUuid());
    }

    @Test
    public void clearedHistoryIsEmpty() {
        login("liuyang", "ly666666");
        IMMessage sent = MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "稍后联系");
        assertEquals(200, await(msgs().sendMessage(sent, false)).code);
        // The message just sent is the first entry of the session's history.
        assertEquals(sent.getUuid(), history("lina", SessionTypeEnum.P2P).get(0).getUuid());
        msgs().clearChattingHistory("lina", SessionTypeEnum.P2P);
        assertTrue(history("lina", SessionTypeEnum.P2P).isEmpty());
    }

    /**
     * A filter of the kind IxteroApplication registers: in a Customer team, a message from another
     * member of my role is not shown.
     */
    @Test
    public void registeredFilterDropsTeamMessagesOfMyRoleInACustomerTeam() throws Exception {
        // The team is created in the server state with its creator and two members; its id then
        // serves as the session id.
        String team = server.state().teams().create("kefu01", TeamTypeEnum.Customer.getValue(),
                "客户群" + System.nanoTime(), Arrays.asList("zhangwei", "lina")).value().id;
        // The filter drops a message when it returns true: a team message from another account
        // whose local extension holds an integer teamtype and a role that RoleManagerUtil says to
        // ignore.
        msgs().registerIMMessageFilter((IMMessageFilter) message -> {
            Map<String, Object> ext = message.getLocalExtension();
            return message.getSessionType() == SessionTypeEnum.Team && ext != null
                    && !SDKGlobal.currAccount().equals(message.getFromAccount())
                    && ext.get("teamtype") instanceof Integer
                    && RoleManagerUtil.getInstance().shouldIgnore((String) ext.get("role"), (Integer) ext.get("teamtype"));
        });
        login("zhangwei", "zw123456");
        List<List<IMMessage>> received = events(observe()::observeReceiveMessage);
        String fromCustomer;
        String fromAgent;
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024");
             LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            FieldUpdateModel m = message(team, SessionTypeEnum.Team, "text", "我也想问");
            // The local extension carries the sender's role and teamtype 2; for the logged-in
            // account, the customer's message is dropped and the agent's is kept.
            m.put(MsgMapCodec.TAG_LOCAL_EXT, "{\"role\":\"customer\",\"teamtype\":2}");
            fromCustomer = send(lina, m);
            m = message(team, SessionTypeEnum.Team, "text", "大家好");
            m.put(MsgMapCodec.TAG_LOCAL_EXT, "{\"role\":\"agent\",\"teamtype\":2}");
            fromAgent = send(kefu01, m);
        }
        // the link delivers in order: the customer's message was handled before the agent's
        awaitReceived(received, fromAgent);
        // Once the later message has arrived, the customer's message can no longer be on its way,
        // so its absence is final.
        assertFalse(received.stream().flatMap(List::stream).anyMatch(m -> m.getUuid().equals(fromCustomer)));
    }

    @Test
    public void sendsTheServerRefusesFailWithItsCode() {
        login("chenjie", "cj888888");
        // the receiver has put the sender on its black list
        server.state().setBlack("kefu02", "chenjie", true);
        try {
            IMMessage toBlocker = MessageBuilder.createTextMessage("kefu02", SessionTypeEnum.P2P, "在吗");
            // The server's refusal code, 403, becomes the result code, and the stored message is
            // marked failed.
            assertEquals(403, await(msgs().sendMessage(toBlocker, false)).code);
            assertEquals(MsgStatusEnum.fail, msgs().queryMessageListByUuidBlock(
                    Collections.singletonList(toBlocker.getUuid())).get(0).getStatus());
        } finally {
            // The block is lifted even when an assert fails, so later tests can still send.
            server.state().setBlack("kefu02", "chenjie", false);
        }
    }

    @Test
    public void failedUploadMarksTheMessageFailed() throws Exception {
        login("kefu01", "kefu123");
        List<IMMessage> statuses = events(observe()::observeMsgStatus);
        File gone = file("合同.docx", randomBytes(100));
        IMMessage msg = MessageBuilder.createFileMessage("lina", SessionTypeEnum.P2P, gone, null);
        // Deleting the file after building the message means the upload cannot read it, and the
        // send ends with 404.
        assertTrue(gone.delete());
        assertEquals(404, await(msgs().sendMessage(msg, false)).code);
        waitFor(() -> !statuses.isEmpty());
        assertEquals(MsgStatusEnum.fail, statuses.get(0).getStatus());
        assertEquals(AttachStatusEnum.fail, statuses.get(0).getAttachStatus());
        // A failed upload means the message never reaches the server.
        assertNull(server.state().messages().byUuid(msg.getUuid()));
    }
}
