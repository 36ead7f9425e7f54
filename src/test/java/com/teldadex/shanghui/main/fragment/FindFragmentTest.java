package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;

import com.ixtero.android.LinkPeer;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.main.activity.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.DeskSession;

/**
 * The discover tab's script bridge "fileword", called as the page's script calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends AppTestBase {

    @Test
    public void bridgeOpensTheServiceListAndAServiceRoom() throws Exception {
        try (LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            MainActivity main = loginOnScreen("liuyang", "ly666666");
            script(main, "toServiceList");
            nextIntent(ServiceActivity.class);

            script(main, "toServiceRoom", "{\"queueId\":\"q-presale-phone\",\"name\":\"手机选购\"}");
            String id = nextIntent(OnLineMessageActivity.class).getStringExtra("account");
            DeskSession s = server.state().serviceDesk().session(id);
            assertEquals("liuyang", s.customer);
            assertEquals("kefu01", s.agent);
            server.state().serviceDesk().stop("liuyang", id);
        }
    }
}
