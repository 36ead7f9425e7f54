/*
 * Exercises the customer service list against the server's service desk: listing groups and
 * services, starting a session with a free agent, queuing when none is free, and the refusal when
 * a customer already has a session elsewhere. Every session id that a chat opens or the server
 * hands out is kept in sessions and stopped in @After, because a leftover session would keep its
 * agent busy in later tests.
 */
package com.teldadex.shanghui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.ixtero.android.LinkPeer;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.ServiceVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.DeskSession;
import server.ServiceDesk;

/**
 * The service list of data.json: groups 售前咨询 (手机选购 served by kefu01, 电脑选购 by kefu02) and
 * 售后服务 (维修服务 by kefu02), one session at a time per agent.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest extends AppTestBase {

    private final List<String> sessions = new ArrayList<>();

    @After
    public void endSessions() {
        for (String id : sessions) {
            DeskSession s = server.state().serviceDesk().session(id);
            // Stopping needs the session's customer as well as its id.
            server.state().serviceDesk().stop(s.customer, id);
        }
    }

    /**
     * open() sets this so a test can read the main screen after the service list finishes.
     */
    private MainActivity main;

    /** Opens the service list from the discover tab's page. */
    private ServiceActivity open(String account, String password) throws Exception {
        main = loginOnScreen(account, password);
        script(main, "toServiceList");
        ServiceActivity list = next(ServiceActivity.class);
        // Services of either group showing means the list has loaded.
        waitFor(() -> texts(list).contains("维修服务") || texts(list).contains("手机选购"));
        return list;
    }

    /** Taps the service's start button. */
    private static void start(ServiceActivity list, String service) {
        RecyclerView rows = list.getBinding().serviceRecycler;
        // Only rows now attached to the RecyclerView are searched, so a service outside them ends
        // in the AssertionError below; rows without a start button are passed over.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.main_action_view) != null && texts(row).contains(service)) {
                row.findViewById(R.id.main_action_view).performClick();
                return;
            }
        }
        throw new AssertionError(service + " not shown");
    }

    /** The service chat the app opens; its session is ended after the test. */
    private Intent opened() {
        Intent chat = nextIntent(OnLineMessageActivity.class);
        // The chat's account extra is the desk session id, which the tests look up on the server.
        sessions.add(chat.getStringExtra("account"));
        return chat;
    }

    @Test
    public void listShowsTheGroupsAndTheServicesOfTheChosenOne() throws Exception {
        ServiceActivity list = open("zhangwei", "zw123456");
        List<String> shown = texts(list);
        assertTrue(shown.containsAll(List.of("售前咨询", "售后服务", "手机选购", "电脑选购")));
        assertFalse(shown.contains("维修服务"));

        RecyclerView groups = list.getBinding().windowRecycler;
        // Child 1 is the second group, 售后服务, and choosing it replaces the first group's services.
        groups.getChildAt(1).performClick();
        idle();
        shown = texts(list);
        assertTrue(shown.contains("维修服务"));
        assertFalse(shown.contains("手机选购"));
    }

    @Test
    public void aServiceWorkingOnWeekdaysWithNoHoursIsListed() throws Exception {
        ServiceActivity list = open("zhangwei", "zw123456");
        RecyclerView rows = list.getBinding().serviceRecycler;
        ServiceVO.Builder weekdays = new ServiceVO.Builder();
        weekdays.setName("上门安装");
        weekdays.setWorkTime("周一至周五");
        ((MultiTypeAdapter) rows.getAdapter()).getItems().add(weekdays.build());
        rows.getAdapter().notifyDataSetChanged();
        settle(() -> texts(rows).contains("上门安装"));
    }

    @Test
    public void startingAServiceWithAFreeAgentOpensItsSession() throws Exception {
        // kefu01 online as a peer is the free agent for 手机选购.
        try (LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            ServiceActivity list = open("zhangwei", "zw123456");
            start(list, "手机选购");
            DeskSession s = server.state().serviceDesk().session(opened().getStringExtra("account"));
            assertEquals("kefu01", s.agent);
            assertEquals("q-presale-phone", s.queueId);
        }
    }

    @Test
    public void withNoFreeAgentTheCustomerQueuesWithATipAndIsTakenInWhenAnAgentComes() throws Exception {
        // kefu02 may still be linked from an earlier test, and the queue case needs him offline.
        waitFor(() -> server.state().onlineLinks("kefu02").isEmpty());
        ServiceActivity list = open("lina", "lina2024");
        List<IMMessage> notices = new ArrayList<>();
        Observer<List<IMMessage>> observer = notices::addAll;
        service(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        start(list, "电脑选购");
        // With no agent free, the list closes and the customer waits in the queue.
        waitFor(list::isFinishing);
        // the session list shows the tip
        waitFor(() -> texts(main).contains("排队中"));
        // once, though the poll asks again after five seconds and is told to wait
        long end = System.currentTimeMillis() + 6000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Unregistering before the count fixes the number that the assertion sees.
        service(MsgServiceObserve.class).observeReceiveMessage(observer, false);
        assertEquals(1, notices.size());

        // kefu02 coming online takes the queued customer in, and the app opens that session's
        // chat.
        try (LinkPeer kefu02 = LinkPeer.login("kefu02", "kefu456")) {
            Intent intent = opened();
            assertEquals("kefu02", server.state().serviceDesk().session(intent.getStringExtra("account")).agent);
        }
    }

    @Test
    public void aCustomerInAnotherServiceIsToldSoAndTakenToThatSession() throws Exception {
        try (LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            // chenjie's first session is made on the server directly and registered for cleanup
            // before the app sees him.
            ServiceDesk.Result first = server.state().serviceDesk().start("chenjie", "q-presale-phone", "");
            sessions.add(first.session().id);
            ServiceActivity list = open("chenjie", "cj888888");
            list.getBinding().windowRecycler.getChildAt(1).performClick();
            idle();
            start(list, "维修服务");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("对不起，您正在咨询其他服务，请先结束其他服务后再请求！",
                    shadowOf(dialog).getMessage().toString());
            // Confirming the dialog opens the session that is already running, not a new one for
            // 维修服务.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(first.session().id, opened().getStringExtra("account"));
        }
    }
}
