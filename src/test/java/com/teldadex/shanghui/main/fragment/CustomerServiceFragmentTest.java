package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldadex.sdk.uikit.recent.RecentServiceOnlineFragment;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceFragmentTest extends AppTestBase {

    /** A customer's call to the customer-service desk (HTTP, JSON), as the customer's app makes it. */
    private static JsonObject desk(String customer, String call, String key, String value) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        body.addProperty("content", "想问下退货");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getHttpPort()
                + "/v2/uccall/imservice/" + call).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", server.state().issueToken(customer));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void agentServesAndTakesOverCustomersOnTheServiceTab() throws Exception {
        // q-aftersale: kefu01, its group leader, and kefu02 (offline), one session each at a time
        MainActivity main = loginOnScreen("kefu01", "kefu123");
        String served = desk("lina", "startsession", "queueId", "q-aftersale").get("sessionId").getAsString();
        JsonObject queued = desk("chenjie", "startsession", "queueId", "q-aftersale");
        try {
            assertEquals(8006, queued.get("code").getAsInt());
            CustomerServiceFragment workbench = page(main, 8);
            RecyclerView sessions = ((RecentServiceOnlineFragment) workbench.getChildFragmentManager().getFragments().get(0)).getRecyclerView();
            settle(() -> sessions.getChildCount() == 1);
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
            settle(() -> sessions.getChildCount() == 2);
            assertEquals(0, workbench.getBinding().viewPager.getCurrentItem());
            assertEquals(queued.get("sessionId").getAsString() + " (1)", texts(sessions.getChildAt(0)).get(0));
        } finally {
            desk("lina", "stopsession", "sessionId", served);
            desk("chenjie", "stopsession", "sessionId", queued.get("sessionId").getAsString());
        }
    }
}
