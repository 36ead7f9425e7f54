/*
 * End-to-end Robolectric tests of the SDK's link against the test server, built on SdkTestBase.
 * They log accounts in and check what the login decodes: the status code, the role, nicknames,
 * friends, other online clients and recent contacts. request sends a hand-made request of any
 * sid/cid through RequestDispatcher and lets await collect the reply's code and value. One test
 * opens a raw socket as a second device, and another drives the sensitive-word download.
 */
package com.ixtero.android.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.SdkTestBase;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.net.http.recent.RecentContactManager;
import com.ixtero.android.net.http.recent.model.RecentContact;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.response.misc.StringRequest;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.AuthServiceObserver;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.auth.OnlineClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.request.BaseRequest;
import com.ixtero.android.session.request.LoginRequest;
import com.ixtero.android.util.RoleManagerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkTest extends SdkTestBase {

    /** A request of the given sid/cid with one property map; the reply ends its transaction. */
    private static InvocationFuture<Object> request(int sid, int cid, FieldUpdateModel props) {
        // Only the low 8 bits of sid and cid are sent, so the 6, 5, 30 and 1 used here travel
        // unchanged.
        final BaseRequest req = new BaseRequest() {
            @Override
            public byte getSid() {
                return (byte) sid;
            }

            @Override
            public byte getCid() {
                return (byte) cid;
            }

            @Override
            public SendPacket marshel() {
                SendPacket p = new SendPacket();
                p.put(props);
                return p;
            }
        };
        // The transaction is attached before dispatch, so the reply for this request can find it.
        req.setTransaction(InvocationServiceBase.getInvocationTx());
        RequestDispatcher.getInstance().dispatch(req);
        // The returned future only sets the transaction's callback; await sets it and then idles
        // the main looper.
        return cb -> req.getTransaction().setCallback(cb);
    }

    @Test
    public void loginDecodesTheRoleAndRepliesReachTheirHandler() {
        // The role and the nickname come from this account's entry in the server data.
        login("zhangwei", "zw123456");
        assertEquals(StatusCode.LOGINED, UIBindInfo.getStatusCode());
        assertEquals("customer", RoleManagerUtil.getInstance().getRole());
        assertEquals("阿伟", SenderNickCache.get().getNick("zhangwei"));

        // 6/5 is answered with a TextResponse, which ReplyResponseHandler hands to the request
        FieldUpdateModel query = new FieldUpdateModel();
        query.put(1, "lina");
        // The value is lina's nickname, taken from the reply's text.
        Result<Object> r = await(request(6, 5, query));
        assertEquals(200, r.code);
        assertEquals("娜娜", r.value);
    }

    @Test
    public void refusedLoginAndUnknownCommandsReportTheirCodes() {
        LoginInfo bad = LoginInfo.createWithToken("lina", "wrong", "");
        // The server and port are set on the LoginInfo itself, pointing at the test server's link
        // port.
        bad.setServer("127.0.0.1");
        bad.setPort(server.getLinkPort());
        // A wrong password comes back as code 302 and leaves the status at PWD_ERROR.
        assertEquals(302, await(service(AuthService.class).login(bad)).code);
        assertEquals(StatusCode.PWD_ERROR, UIBindInfo.getStatusCode());

        login("lina", "lina2024");
        FieldUpdateModel nobody = new FieldUpdateModel();
        nobody.put(1, "nobody");
        // An unknown account gets 404, and so does an unknown sid/cid.
        assertEquals(404, await(request(6, 5, nobody)).code);
        assertEquals(404, await(request(30, 1, new FieldUpdateModel())).code);
    }

    @Test
    public void friendListIsSyncedAtLogin() {
        // The friendship is stored on the server before login, so it can only reach the client
        // through the sync at login; waitFor covers that sync running after the login reply.
        server.state().addFriends("chenjie", "liuyang");
        login("chenjie", "cj888888");
        waitFor(() -> service(FriendService.class).isMyFriend("liuyang"));
        assertTrue(service(FriendService.class).getFriendAccounts().contains("liuyang"));
    }

    @Test
    public void otherOnlineClientsOfTheAccountAreReported() throws Exception {
        List<List<OnlineClient>> events = new ArrayList<>();
        Observer<List<OnlineClient>> observer = events::add;
        service(AuthServiceObserver.class).observeOtherClients(observer, true);
        try (Socket device = new Socket("127.0.0.1", server.getLinkPort())) {
            // a second device of the same account, already online
            LoginInfo info = LoginInfo.createWithToken("liuyang", "ly666666", "");
            SendPacket packet = new SendPacket();
            // The head is built by hand with sid/cid 2/2, serial 1 and code 200, as LinkPeer
            // builds it.
            packet.put(new PacketHead((byte) 2, (byte) 2, (short) 1, (short) 200));
            packet.put(new LoginRequest(info, 4).marshel().copyBuffer());
            byte[] frame = packet.copyBuffer();
            DataOutputStream out = new DataOutputStream(device.getOutputStream());
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
            // The SDK logs in only after the server lists the raw socket's link, so that device
            // counts as already online.
            waitFor(() -> !server.state().onlineLinks("liuyang").isEmpty());

            login("liuyang", "ly666666");
            waitFor(() -> !events.isEmpty());
            // The last event is used because several may arrive; its one client has the type given
            // in the raw LoginRequest.
            List<OnlineClient> clients = events.get(events.size() - 1);
            assertEquals(1, clients.size());
            assertEquals(4, clients.get(0).getClientType());
        } finally {
            service(AuthServiceObserver.class).observeOtherClients(observer, false);
        }
    }

    @Test
    public void recentContactsArriveNewestFirst() {
        // Each record's third argument orders the contacts: zhangwei's 2000 is later than lina's
        // 1000, so zhangwei comes first.
        server.state().recordMessage("lina", "kefu01", 1000L);
        server.state().recordMessage("kefu01", "zhangwei", 2000L);
        login("kefu01", "kefu123");
        waitFor(() -> RecentContactManager.getInstance().getRecentContacts().size() >= 2);
        List<RecentContact> recent = RecentContactManager.getInstance().getRecentContacts();
        assertEquals("zhangwei", recent.get(0).getAccount());
        // The name comes from the server's data for zhangwei.
        assertEquals("张伟", recent.get(0).getName());
        assertEquals("lina", recent.get(1).getAccount());
    }

    @Test
    public void sensitiveWordListIsDownloadedAndChecked() {
        login("lina", "lina2024");
        // the request the sensitive-word monitor sends after login
        StringRequest request = new StringRequest();
        request.setName("lina");
        RequestDispatcher.get().send(request);
        waitFor(() -> SensitiveWordHelper.get().isContaintSensitiveWord("这是诈骗"));
        assertFalse(SensitiveWordHelper.get().isContaintSensitiveWord("你好，请问在吗"));
    }
}
