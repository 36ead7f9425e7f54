/*
 * Sets the device manufacturer through ShadowBuild before logging in on screen, then checks push
 * setup. The main screen must create a high-importance notification channel, and a registration id
 * handed to the manufacturer's receiver must be sent to the server along with that platform's
 * name.
 */
package com.teldadex.shanghui.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.teldadex.shanghui.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.UUID;

import server.State;

/**
 * The push SDK stand-ins never hand out a token: here the vendor's receiver is handed one, as
 * the vendor's push service would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest extends AppTestBase {

    @Test
    public void mainScreenRegistersWithThePushOfTheRom() {
        // The manufacturer decides which push service the main screen registers with.
        ShadowBuild.setManufacturer("OPPO");
        loginOnScreen("liuyang", "ly666666");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notifications.getNotificationChannel("ixtero_channel_im");
        assertNotNull(channel);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void vivoTokenReachesTheServer() {
        ShadowBuild.setManufacturer("vivo");
        loginOnScreen("lina", "lina2024");
        // A random token tells this run's registration apart from any registration left on the
        // server by an earlier run.
        String token = "vivo-" + UUID.randomUUID();
        new ViVoPushMessageReceiver().onReceiveRegId(RuntimeEnvironment.getApplication(), token);
        // Waits for both a registration and the matching token, since a registration from earlier
        // could exist with a different token.
        waitFor(() -> server.state().pushRegistration("lina") != null
                && token.equals(server.state().pushRegistration("lina").token()));
        State.PushRegistration registration = server.state().pushRegistration("lina");
        assertEquals("vivo", registration.platform());
    }
}
