/*
 * Checks where the splash screen leads: the login screen on a first start, and the main screen on
 * a later start that logs in again from what an earlier login stored.
 */
package com.teldadex.shanghui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.sdk.auth.AuthService;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.IxteroApplication;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartShowsTheLoginScreen() {
        assertTrue(launch() instanceof SplashActivity);
        LoginActivity login = reach(LoginActivity.class);
        assertEquals(List.of("登录"), texts(login.getWindow().getDecorView()));
        assertEquals("账号", login.getBinding().accountEdit.getHint().toString());
    }

    @Test
    public void laterStartLogsInWithTheStoredTokenAndShowsTheMainScreen() {
        // what a login leaves behind when the process ends
        login("kefu02", "kefu456");
        // Logging out and waiting until the server has no link for kefu02 means the later online
        // link can only come from the relaunch.
        service(AuthService.class).logout();
        settle(() -> server.state().onlineLinks("kefu02").isEmpty());
        ((IxteroApplication) RuntimeEnvironment.getApplication()).onCreate();

        launch();
        MainActivity main = reach(MainActivity.class);
        settle(() -> !server.state().onlineLinks("kefu02").isEmpty());
        List<String> shown = texts(main.findViewById(R.id.tabs));
        assertEquals(List.of("首页", "通讯录", "发布", "消息", "我的", "发现", "联系人", "个人", "客服"), shown);
    }
}
