package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixtero.android.LinkPeer;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.main.activity.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import server.DeskSession;

/**
 * The discover page's script bridge "fileword", called as the page's script calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest extends AppTestBase {

    private static void call(FindFragment page, String method, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) page.getBinding().webView.getView()).getJavascriptInterface("fileword");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    @Test
    public void bridgeOpensTheServiceListAndAServiceRoom() throws Exception {
        try (LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            FindFragment page = show(loginOnScreen("liuyang", "ly666666"), new FindFragment());
            call(page, "toServiceList");
            nextIntent(ServiceActivity.class);

            call(page, "toServiceRoom", "{\"queueId\":\"q-presale-phone\",\"name\":\"手机选购\"}");
            String id = nextIntent(OnLineMessageActivity.class).getStringExtra("account");
            DeskSession s = server.state().serviceDesk().session(id);
            assertEquals("liuyang", s.customer);
            assertEquals("kefu01", s.agent);
            server.state().serviceDesk().stop("liuyang", id);
        }
    }
}
