/*
 * Tests the recent-session list on the main screen against the embedded server. Peers log in on
 * their own links and send messages, and the account under test then logs in on screen. The tests
 * read row texts, unread counts and the tab badge, and check which chat screen a tapped row
 * starts. They also cover a join request that shows up as a system session, retapping the session
 * tab after rows were removed, and two ways the server ends the login: a second login with the
 * same account, and a restarted server that refuses the old token.
 */
package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.link.protocol.PacketHead;
import com.ixtero.android.net.protocol.packet.SendPacket;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.session.request.LoginRequest;
import com.ixtero.android.session.request.team.JoinTeamRequest;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.sdk.uikit.session.activity.TeamMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.login.LoginActivity;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.activity.SystemMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import server.ImServer;

@RunWith(RobolectricTestRunner.class)
public class SessionListFragmentTest extends AppTestBase {

    @Test
    public void recentSessionsShowTheirUnreadCountsAndOpenByType() throws Exception {
        String team = server.state().teams().create("lina", TeamTypeEnum.Normal.getValue(), "订单群",
                List.of("chenjie", "zhangwei")).value().id;
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            send(lina, "chenjie", SessionTypeEnum.P2P, "在吗", null);
            send(lina, team, SessionTypeEnum.Team, "大家好", null);
            // Two messages to the same peer and one to the team give two rows: the peer's row with
            // two unread and the last text, and the team's row with one unread.
            send(lina, "chenjie", SessionTypeEnum.P2P, "订单发货了吗", null);
        }
        MainActivity main = loginOnScreen("chenjie", "cj888888");
        RecyclerView list = sessionList(main);
        // The peer session is row 0 because its latest message is newer than the team's.
        settle(() -> list.getChildCount() == 2);
        List<String> p2p = texts(list.getChildAt(0));
        assertTrue(p2p.get(0).endsWith(" (2)"));
        assertEquals("订单发货了吗", p2p.get(2));
        assertEquals(List.of("订单群 (1)", "大家好"), List.of(texts(list.getChildAt(1)).get(0), texts(list.getChildAt(1)).get(2)));
        // the session tab's badge counts them all
        assertEquals(List.of("首页", "通讯录", "发布", "消息", "3", "我的", "发现", "联系人", "个人", "客服"), texts(main.findViewById(R.id.tabs)));

        tap(list.getChildAt(0));
        // Rows start their chat through the application context, so the started intent is read
        // from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), opened.getComponent().getClassName());
        tap(list.getChildAt(1));
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamMessageActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aSystemSessionOpensTheSystemMessages() throws Exception {
        String team = server.state().teams().create("chenjie", TeamTypeEnum.Normal.getValue(), "售后群", List.of()).value().id;
        try (LinkPeer zhangwei = LinkPeer.login("zhangwei", "zw123456")) {
            // A join request to a team the account created reaches it as a system notice, which
            // the list shows as its only row.
            zhangwei.request(new JoinTeamRequest(team, "请让我加入"));
        }
        MainActivity main = loginOnScreen("chenjie", "cj888888");
        RecyclerView list = sessionList(main);
        settle(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void tappingTheTabAfterTheListShrankFindsNoUnreadAndStays() throws Exception {
        // Each of the three peers writes once, so the account starts with three unread sessions.
        String[][] peers = {{"lina", "lina2024"}, {"zhangwei", "zw123456"}, {"liuyang", "ly666666"}};
        for (String[] peer : peers) {
            try (LinkPeer p = LinkPeer.login(peer[0], peer[1])) {
                send(p, "chenjie", SessionTypeEnum.P2P, "在吗", null);
            }
        }
        MainActivity main = loginOnScreen("chenjie", "cj888888");
        RecyclerView list = sessionList(main);
        settle(() -> list.getChildCount() >= 3);
        // each tap on the current tab goes to the next unread session: the second row, the third
        for (int i = 0; i < 2; i++) {
            // Moves the main looper a second ahead before each tap so that each tap is handled on
            // its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tab(main, 3).performClick();
        }
        // the sessions are removed; chenjie writes to lina, which lists one read session
        for (RecentContact recent : await(service(MsgService.class).queryRecentContacts()).value) {
            service(MsgService.class).deleteRecentServiceOnlineContact(recent);
        }
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            // The message is sent by the account itself, so the new session has nothing unread.
            service(MsgService.class).sendMessage(MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "在"), false);
            settle(() -> list.getChildCount() == 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no unread row left, the tap must not scroll or fail, and the single row stays.
        tab(main, 3).performClick();
        idle();
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void aPeerWhoWritesFirstIsListedByName() throws Exception {
        RecyclerView list = sessionList(loginOnScreen("zhangwei", "zw123456"));
        try (LinkPeer chenjie = LinkPeer.login("chenjie", "cj888888")) {
            send(chenjie, "zhangwei", SessionTypeEnum.P2P, "在吗", null);
        }
        // The row is titled with the peer's display name, not the account id, and shows one
        // unread.
        settle(() -> list.getChildCount() == 1 && texts(list.getChildAt(0)).get(0).equals("陈杰 (1)"));
    }

    @Test
    public void kickOutFromTheServerLogsOutToTheLoginScreen() throws Exception {
        MainActivity main = loginOnScreen("zhangwei", "zw123456");
        sessionList(main);
        // Opens a raw socket to the link port and writes one login frame by hand: the packet bytes
        // are prefixed by their length as a big-endian int, which is how DataOutputStream.writeInt
        // writes it.
        try (Socket phone = new Socket("127.0.0.1", server.getLinkPort())) {
            // the account logs in on another Android phone, which kicks this one out
            SendPacket packet = new SendPacket();
            packet.put(new PacketHead((byte) 2, (byte) 2, (short) 1, (short) 200));
            packet.put(new LoginRequest(LoginInfo.createWithToken("zhangwei", "zw123456", ""), 1).marshel().copyBuffer());
            byte[] frame = packet.copyBuffer();
            DataOutputStream out = new DataOutputStream(phone.getOutputStream());
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();

            // After the kick, the main screen finishes, the stored access token is cleared, and
            // the login screen keeps the account name filled in.
            LoginActivity login = reach(LoginActivity.class);
            assertTrue(main.isFinishing());
            assertEquals("", SDKSharedPreferences.getInstance().getAccessToken());
            assertEquals("zhangwei", login.getBinding().accountEdit.getText().toString());
        }
    }

    @Test
    public void refusedReloginLogsOutWithLoginFailed() throws Exception {
        MainActivity main = loginOnScreen("zhangwei", "zw123456");
        sessionList(main);
        // a new run of the server breaks the link and refuses the last run's token at the login again
        int link = server.getLinkPort();
        int http = server.getHttpPort();
        server.stop();
        // The new instance is assigned to the field so that later steps use it.
        server = ImServer.start(link, http, Path.of("stubs/server/data.json"));

        reach(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SDKSharedPreferences.getInstance().getAccessToken());
        // The refusal ends in the same logout as the kick, plus a toast that reports the failed
        // login.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("登录失败"));
    }
}
