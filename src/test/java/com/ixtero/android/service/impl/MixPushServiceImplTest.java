/*
 * Checks that a push no-disturb period is sent only while logged in, and that the client and the
 * server both hold the hours and minutes parsed from the "HH:mm" strings. It also checks that
 * registering a push platform token stores it on the server, while the same call with a last
 * argument of 1 removes it.
 */
package com.ixtero.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.SdkTestBase;
import com.ixtero.android.sdk.mixpush.MixPushService;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.session.NoDisturbSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class MixPushServiceImplTest extends SdkTestBase {

    @Test
    public void noDisturbPeriodIsSetWhenLoggedInOnly() {
        MixPushService push = service(MixPushService.class);
        // offline: refused with 1, nothing sent
        assertEquals(1, await(push.setPushNoDisturbConfig(true, "22:00", "07:30")).code);

        login("liuyang", "ly666666");
        assertEquals(200, await(push.setPushNoDisturbConfig(true, "22:00", "07:30")).code);
        // The cast gives access to the parsed hour and minute fields.
        NoDisturbSettings config = (NoDisturbSettings) push.getPushNoDisturbConfig();
        assertTrue(config.isOpen());
        assertEquals(22, config.getStartHour());
        // "07:30" is parsed to hour 7 and minute 30.
        assertEquals(7, config.getEndHour());
        assertEquals(30, config.getEndMinute());
        assertTrue(push.isPushNoDisturbConfigExist());

        State.NoDisturb stored = server.state().noDisturb("liuyang");
        assertTrue(stored.open());
        assertEquals(22, stored.startHour());
        // "22:00" is stored as hour 22 and minute 0.
        assertEquals(0, stored.startMinute());
        assertEquals(7, stored.endHour());
        assertEquals(30, stored.endMinute());
    }

    @Test
    public void pushPlatformIsRegisteredAndDropped() {
        login("kefu02", "kefu456");
        MsgService msgs = service(MsgService.class);
        // nanoTime makes the token differ on each run, so an older registration cannot satisfy the
        // asserts.
        String token = "mi-" + System.nanoTime();
        // as PushRegistrar passes a vendor's token on, and takes it back
        assertEquals(200, await(msgs.registerPushPlatform("xiaomi", token, "device-7", 0)).code);
        State.PushRegistration stored = server.state().pushRegistration("kefu02");
        assertEquals("xiaomi", stored.platform());
        assertEquals(token, stored.token());
        assertEquals("device-7", stored.deviceId());

        // Same platform, token and device but with a last argument of 1 drops the registration on
        // the server.
        assertEquals(200, await(msgs.registerPushPlatform("xiaomi", token, "device-7", 1)).code);
        assertNull(server.state().pushRegistration("kefu02"));
    }
}
