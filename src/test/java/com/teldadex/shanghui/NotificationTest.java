/*
 * Checks that an incoming P2P text raises a status bar notification only while its chat is not
 * open. kefu01 logs in on screen and lina sends from a separate peer, first into a live chat, then
 * after that chat is destroyed, when exactly one notification must appear and its tap must lead to
 * MainActivity.
 */
package com.teldadex.shanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.teldadex.shanghui.session.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTestBase {

    @Test
    public void receivedTextShowsInTheStatusBarUnlessItsChatIsOpen() throws Exception {
        MainActivity main = loginOnScreen("kefu01", "kefu123");
        ShadowNotificationManager bar = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            SessionHelper.startP2PSession(main, "lina");
            // The chat is built by hand from the started intent because Robolectric records a
            // started activity without creating it.
            ActivityController<P2PMessageActivity> chat = Robolectric.buildActivity(P2PMessageActivity.class,
                    nextIntent(P2PMessageActivity.class)).setup();
            send(lina, "kefu01", SessionTypeEnum.P2P, "在吗", null);
            settle(() -> texts(chat.get()).contains("在吗"));
            assertEquals(0, bar.size());

            // Taking the chat through pause, stop and destroy leaves no open chat, so the next
            // message must go to the status bar.
            chat.pause().stop().destroy();
            send(lina, "kefu01", SessionTypeEnum.P2P, "请问有货吗", null);
            settle(() -> bar.size() == 1);
            Notification shown = bar.getAllNotifications().get(0);
            // the sender's nick where a login of hers in this run left it, else her name
            assertTrue(List.of("娜娜", "李娜").contains(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString()));
            assertEquals("请问有货吗", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // Sending the content intent acts as the tap, and the next started activity must be
            // MainActivity.
            shown.contentIntent.send();
            nextIntent(MainActivity.class);
        }
    }
}
