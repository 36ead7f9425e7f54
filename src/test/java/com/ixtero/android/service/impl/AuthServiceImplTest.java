/*
 * Logs in against SdkTestBase's test server and checks both sides: the returned LoginInfo, the UI
 * status code and the server's online links for the account. Logout must clear the stored login
 * and close the link. A wrong password must end with code 302 and leave no link open.
 */
package com.ixtero.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.UIBindInfo;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthServiceImplTest extends SdkTestBase {

    @Test
    public void loginOpensTheLinkAndLogoutClosesIt() {
        LoginInfo info = login("chenjie", "cj888888");
        assertEquals("chenjie", info.getAccount());
        // The login info carries the server's link port, not its HTTP port.
        assertEquals(server.getLinkPort(), (int) info.getPort());
        assertEquals(StatusCode.LOGINED, UIBindInfo.getStatusCode());
        assertEquals(1, server.state().onlineLinks("chenjie").size());

        service(AuthService.class).logout();
        assertNull(SDKGlobal.getLoginInfo());
        // Logout takes effect on the server and on the status code asynchronously, so both are
        // polled rather than asserted at once.
        waitFor(() -> server.state().onlineLinks("chenjie").isEmpty());
        waitFor(() -> UIBindInfo.getStatusCode() == StatusCode.UNLOGIN);
    }

    @Test
    public void wrongPasswordIsRefusedWith302() {
        Result<LoginInfo> r = await(service(AuthService.class).loginWithPassword("zhangwei", "", "wrong", "{}"));
        assertEquals(302, r.code);
        assertNotEquals(StatusCode.LOGINED, UIBindInfo.getStatusCode());
        // No link may be left open on the server after the refused login.
        assertEquals(0, server.state().onlineLinks("zhangwei").size());
    }
}
