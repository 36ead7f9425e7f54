/*
 * Checks two settings screens without the full app start: the server address screen after an SDK
 * login, and the keep-alive screen's jump to a maker's startup settings.
 */
package com.teldadex.shanghui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixtero.android.SdkTestBase;
import com.teldadex.shanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends SdkTestBase {

    @Test
    public void serverAddressShowsTheHostAndPortOfTheLogin() {
        // The address screen must show the link host and the link port that the login used, not
        // the HTTP port.
        login("lina", "lina2024");
        ShowServiceAddressActivity activity = Robolectric.buildActivity(ShowServiceAddressActivity.class).setup().get();
        assertEquals("127.0.0.1", activity.getBinding().serviceIpText.getText().toString());
        assertEquals(String.valueOf(server.getLinkPort()), activity.getBinding().servicePortText.getText().toString());
    }

    @Test
    public void keepAliveOpensTheMakersStartupSettings() {
        // The device brand picks the target activity, and ShadowBuild fakes the brand here.
        ShadowBuild.setBrand("HUAWEI");
        KeepLiveSettingActivity activity = Robolectric.buildActivity(KeepLiveSettingActivity.class).setup().get();
        activity.findViewById(R.id.background_set).performClick();
        // Robolectric records the started intent without resolving it, so the maker's activity
        // need not exist.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
                started.getComponent().getClassName());
    }
}
