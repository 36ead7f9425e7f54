/*
 * Covers login: through the login screen to the main screen, the call service that login starts, a
 * rejected password, and a token login that is handed several link addresses. The server's list of
 * online links for the account shows that a real connection was made.
 */
package com.teldadex.shanghui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.main.activity.MainActivity;
import com.tencent.liteav.service.CallService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginReachesTheMainScreenWithItsTabs() {
        MainActivity main = loginOnScreen("lina", "lina2024");
        assertEquals("lina", SDKGlobal.currAccount());
        assertEquals(List.of("首页", "通讯录", "发布", "消息", "我的", "发现", "联系人", "个人", "客服"), texts(main.findViewById(R.id.tabs)));
        assertFalse(server.state().onlineLinks("lina").isEmpty());
    }

    @Test
    public void loginStartsTheCallServiceForTheAccount() {
        loginOnScreen("lina", "lina2024");
        Intent started;
        // Other services may start before it, so started services are drained until CallService;
        // if it never starts, the null result ends the loop with a NullPointerException.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(CallService.class.getName()));
        // The call service's static selfInfo carries the logged-in account.
        assertEquals("lina", CallService.selfInfo.userId);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        launch();
        LoginActivity login = reach(LoginActivity.class);
        login.getBinding().accountEdit.setText("lina");
        login.getBinding().passwordEdit.setText("lina2025");
        login.getBinding().loginButton.performClick();
        settle(() -> login.getBinding().errorText.getVisibility() == View.VISIBLE);
        assertEquals("账号或密码错误", login.getBinding().errorText.getText().toString());
        // After the error the button is enabled again for a retry, and the login screen does not
        // finish.
        assertTrue(login.getBinding().loginButton.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void tokenLoginTakesTheFirstOfSeveralLinks() throws Exception {
        JSONObject common = new JSONObject().put("link", new JSONArray().put("127.0.0.1:" + server.getLinkPort()).put("127.0.0.1:1"));
        String tokenInfo = new JSONObject().put("access_token", server.state().issueToken("lina"))
                .put("refresh_token", "r1").put("access_url", new JSONObject().put("common", common).toString()).toString();
        // A one-element array lets the anonymous callback hand its code out; 0 means no result
        // yet, and success is 200.
        int[] code = {0};
        UiKitHelper.loginWithAccessToken("r1", "lina", tokenInfo, new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int c, LoginInfo info, Throwable e) {
                code[0] = c;
            }
        });
        waitFor(() -> code[0] != 0);
        assertEquals(200, code[0]);
        assertEquals("lina", SDKGlobal.currAccount());
        assertFalse(server.state().onlineLinks("lina").isEmpty());
    }
}
