/*
 * Exercises the agent's service workbench page. Two customers ask the same queue through the
 * server: one is served at once and the other has to wait. The test checks the row and badge on
 * the sessions tab and opens the chat. It then switches to the queue tab and takes the waiting
 * customer in, which adds a second session and moves the pager back to the sessions page. Both
 * server sessions are stopped in finally so the queue's agents are free for later tests.
 */
package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.recent.RecentServiceOnlineFragment;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceFragmentTest extends AppTestBase {

    /** A customer's question to q-aftersale, as the customer's app asks it. */
    private static final String ASK = "{\"queueId\":\"q-aftersale\",\"content\":\"想问下退货\"}";

    @Test
    public void agentServesAndTakesOverCustomersOnTheServiceTab() throws Exception {
        // q-aftersale: kefu01, its group leader, and kefu02 (offline), one session each at a time
        MainActivity main = loginOnScreen("kefu01", "kefu123");
        // The first question is taken by an agent; its session id is kept for the cleanup in
        // finally.
        String served = call("lina", "startsession", ASK).get("sessionId").getAsString();
        JsonObject queued = call("chenjie", "startsession", ASK);
        try {
            // The second question is answered with code 8006 instead, and it appears below as the
            // queue's only row.
            assertEquals(8006, queued.get("code").getAsInt());
            CustomerServiceFragment workbench = page(main, 8);
            RecyclerView sessions = ((RecentServiceOnlineFragment) workbench.getChildFragmentManager().getFragments().get(0)).getRecyclerView();
            settle(() -> sessions.getChildCount() == 1);
            // Text 2 of a session row is the session's last message.
            assertEquals("想问下退货", texts(sessions.getChildAt(0)).get(2));
            // the workbench's unread count badges its tab
            assertEquals(List.of("客服", "1"), texts(tab(main, 8)));
            tap(sessions.getChildAt(0));
            OnLineMessageActivity chat = next(OnLineMessageActivity.class);
            settle(() -> texts(chat).contains("想问下退货"));

            workbench.getBinding().tabBar.queueTab.performClick();
            RecyclerView queue = workbench.queueFragment.getBinding().recyclerView;
            settle(() -> queue.getChildCount() == 1);
            List<String> waiting = texts(queue.getChildAt(0));
            assertEquals(List.of("陈杰", "排队中..."), List.of(waiting.get(0), waiting.get(3)));
            tap(queue.getChildAt(0));
            // Taking the customer in adds a second session row; the new session sorts first,
            // titled with its session id and one unread.
            settle(() -> sessions.getChildCount() == 2);
            assertEquals(0, workbench.getBinding().viewPager.getCurrentItem());
            assertEquals(queued.get("sessionId").getAsString() + " (1)", texts(sessions.getChildAt(0)).get(0));
        } finally {
            call("lina", "stopsession", "{\"sessionId\":\"" + served + "\"}");
            call("chenjie", "stopsession", "{\"sessionId\":\"" + queued.get("sessionId").getAsString() + "\"}");
        }
    }
}
