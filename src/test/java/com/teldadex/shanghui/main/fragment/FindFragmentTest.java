/*
 * Tests the discover page's web view. Its client keeps server links inside the web view and hands
 * outside links off, and its script bridge opens the service list or a service room. Opening a
 * room starts a desk session on the embedded server. When no agent is online, the customer is
 * queued and gets a single notice, and the page stops polling once the main screen is destroyed.
 * Each test stops the desk session it started so the queue is empty for the next test.
 */
package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.activity.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.DeskSession;

/**
 * The discover tab's script bridge "fileword", called as the page's script calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends AppTestBase {

    @Test
    public void bridgeOpensTheServiceListAndAServiceRoom() throws Exception {
        // An agent is already online on a separate link, so the room request is assigned to that
        // agent instead of being queued.
        try (LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            MainActivity main = loginOnScreen("liuyang", "ly666666");
            // links stay on the server's pages, which the bridge serves
            WebView page = (WebView) ((FindFragment) page(main, 5)).getBinding().webView.getView();
            // A false return lets the web view load the server's own page; a true return keeps the
            // web view from loading the outside link.
            assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppCache.getInstance().getServerAddress() + "/find"));
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/news"));
            script(main, "toServiceList");
            nextIntent(ServiceActivity.class);

            script(main, "toServiceRoom", "{\"queueId\":\"q-presale-phone\",\"name\":\"手机选购\"}");
            String id = nextIntent(OnLineMessageActivity.class).getStringExtra("account");
            // The chat's "account" extra is the desk session id, which is looked up on the server
            // to check which customer and agent hold it.
            DeskSession s = server.state().serviceDesk().session(id);
            assertEquals("liuyang", s.customer);
            assertEquals("kefu01", s.agent);
            server.state().serviceDesk().stop("liuyang", id);
        }
    }

    @Test
    public void aQueuedCustomerGetsOneQueueNoticeAndThePollEndsWithThePage() throws Exception {
        // Waits until the agent account has no link left over from an earlier test, so no agent is
        // online and the request below is queued.
        waitFor(() -> server.state().onlineLinks("kefu02").isEmpty());
        MainActivity main = loginOnScreen("lina", "lina2024");
        List<IMMessage> notices = new ArrayList<>();
        Observer<List<IMMessage>> observer = notices::addAll;
        service(MsgServiceObserve.class).observeReceiveMessage(observer, true);
        script(main, "toServiceRoom", "{\"queueId\":\"q-presale-pc\",\"name\":\"电脑选购\"}");
        waitFor(() -> notices.size() == 1);
        String id = notices.get(0).getSessionId();
        try {
            // the poll asks again after five seconds and is told to wait with the same tip
            pause(6000);
            assertEquals(1, notices.size());

            // the main screen closes; an agent who comes later takes nobody in through its page
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
            try (LinkPeer kefu02 = LinkPeer.login("kefu02", "kefu456")) {
                pause(6000);
                assertEquals(DeskSession.WAITING, server.state().serviceDesk().session(id).status);
            }
        } finally {
            // Unregisters the observer so that messages from later tests are not collected into
            // this list.
            service(MsgServiceObserve.class).observeReceiveMessage(observer, false);
            server.state().serviceDesk().stop("lina", id);
        }
    }

    private static void pause(long millis) {
        // Waits through waitFor until the wall clock passes the end time; for 6000 it returns a
        // little more than six seconds later.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
