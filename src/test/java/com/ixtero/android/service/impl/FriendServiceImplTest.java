/*
 * Runs FriendService calls for a logged-in account and checks each result three ways: the call's
 * code, the client's local view (friends, black list, mute list) and the server's State. State is
 * shared by all tests, so each test first sets up the relationship it needs instead of relying on
 * earlier tests. Where the other side must see a change, the test logs out and logs in as that
 * account, then waits for the friend list that login syncs.
 */
package com.ixtero.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.constant.FriendFieldEnum;
import com.ixtero.android.sdk.friend.constant.VerifyType;
import com.ixtero.android.sdk.friend.model.AddFriendData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;

import server.Friend;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class FriendServiceImplTest extends SdkTestBase {

    private static FriendService friends() {
        return service(FriendService.class);
    }

    private static State state() {
        return server.state();
    }

    /** Logs in and waits until the friend list synced at login holds the friend. */
    private static void loginWithFriend(String account, String password, String friend) {
        // The friendship is added on the server before login so that the login sync brings it; the
        // sync is asynchronous, hence waitFor.
        state().addFriends(account, friend);
        login(account, password);
        waitFor(() -> friends().isMyFriend(friend));
    }

    @Test
    public void addedFriendIsAFriendOnBothSides() {
        // Starting as non-friends makes the add below take effect.
        state().removeFriends("kefu01", "chenjie");
        login("kefu01", "kefu123");
        assertEquals(200, await(friends().addFriend(new AddFriendData("chenjie", VerifyType.DIRECT_ADD))).code);
        // The local view is already updated when the call completes, without waiting.
        assertTrue(friends().isMyFriend("chenjie"));
        assertTrue(state().isFriend("chenjie", "kefu01"));
        // Only one account is logged in at a time, so logout comes before the other side's login.
        service(AuthService.class).logout();

        login("chenjie", "cj888888");
        // The other account learns of the friendship through its own login sync.
        waitFor(() -> friends().isMyFriend("kefu01"));
    }

    @Test
    public void acceptedRequestMakesBothFriends() {
        state().removeFriends("liuyang", "lina");
        // Puts a pending request from the first account to the second, with a message, straight
        // into the server state.
        state().requestFriend("liuyang", "lina", "你好");
        login("lina", "lina2024");
        assertEquals(200, await(friends().ackAddFriendRequest("liuyang", true)).code);
        assertTrue(friends().isMyFriend("liuyang"));
        // Accepting consumes the pending request on the server.
        assertTrue(state().friendRequests("lina").isEmpty());
        service(AuthService.class).logout();

        login("liuyang", "ly666666");
        waitFor(() -> friends().isMyFriend("lina"));
    }

    @Test
    public void rejectedRequestEndsWithoutAFriend() {
        state().removeFriends("liuyang", "lina");
        state().requestFriend("liuyang", "lina", "你好");
        login("lina", "lina2024");
        assertEquals(200, await(friends().ackAddFriendRequest("liuyang", false)).code);
        assertFalse(friends().isMyFriend("liuyang"));
        assertFalse(state().isFriend("liuyang", "lina"));
    }

    /** A refused token ends a call with -1, a server out of reach with its exception. */
    @Test
    public void refusedAndFailedRequestsEndTheCall() throws IOException {
        loginWithFriend("lina", "lina2024", "chenjie");
        LoginInfo info = SDKGlobal.getLoginInfo();
        // Same account, app key and server, but with a token the server refuses; calls made with
        // it end with -1.
        LoginInfo expired = new LoginInfo(info.getAccount(), "expired", info.getAppKey());
        expired.setServer(info.getServer());
        SDKGlobal.setLoginInfo(expired);
        assertEquals(-1, await(friends().setMessageNotify("chenjie", false)).code);
        assertEquals(-1, await(friends().updateFriendFields("chenjie",
                Collections.singletonMap(FriendFieldEnum.ALIAS, (Object) "杰哥"))).code);
        // The real login info is restored before the unreachable-server step.
        SDKGlobal.setLoginInfo(info);

        apiOutOfReach();
        // With the API out of reach the call ends with -1000, and the server records nothing.
        assertEquals(-1000, await(friends().addToBlackList("chenjie")).code);
        assertFalse(state().isBlack("lina", "chenjie"));
    }

    @Test
    public void deletedFriendIsGoneOnBothSides() {
        loginWithFriend("zhangwei", "zw123456", "liuyang");
        assertEquals(200, await(friends().deleteFriend("liuyang")).code);
        assertFalse(friends().isMyFriend("liuyang"));
        assertFalse(state().isFriend("liuyang", "zhangwei"));
    }

    @Test
    public void accountIsPutOnAndTakenOffTheBlackList() {
        login("kefu01", "kefu123");
        assertEquals(200, await(friends().addToBlackList("liuyang")).code);
        assertTrue(friends().isInBlackList("liuyang"));
        assertTrue(friends().getBlackList().contains("liuyang"));
        // The black-list entry is checked through isInBlackList, getBlackList and the server
        // state.
        assertTrue(state().isBlack("kefu01", "liuyang"));

        assertEquals(200, await(friends().removeFromBlackList("liuyang")).code);
        assertFalse(friends().isInBlackList("liuyang"));
        assertFalse(state().isBlack("kefu01", "liuyang"));
    }

    @Test
    public void messageNotifyIsTurnedOffAndOn() {
        login("chenjie", "cj888888");
        assertEquals(200, await(friends().setMessageNotify("zhangwei", false)).code);
        assertFalse(friends().isNeedMessageNotify("zhangwei"));
        // Turning notifications off also puts the account on the mute list.
        assertTrue(friends().getMuteList().contains("zhangwei"));
        assertFalse(state().isNotify("chenjie", "zhangwei"));

        assertEquals(200, await(friends().setMessageNotify("zhangwei", true)).code);
        assertTrue(friends().isNeedMessageNotify("zhangwei"));
        assertTrue(state().isNotify("chenjie", "zhangwei"));
    }

    @Test
    public void friendAliasIsUpdated() {
        loginWithFriend("lina", "lina2024", "chenjie");
        assertEquals(200, await(friends().updateFriendFields("chenjie",
                Collections.singletonMap(FriendFieldEnum.ALIAS, (Object) "杰哥"))).code);
        String alias = null;
        // The server's friend list for the account is scanned for the entry whose alias was
        // changed.
        for (Friend f : state().friends("lina")) {
            if (f.account.equals("chenjie")) {
                alias = f.alias;
            }
        }
        assertEquals("杰哥", alias);
    }

    @Test
    public void fetchBringsFriendsMadeElsewhere() {
        state().removeFriends("kefu01", "zhangwei");
        login("kefu01", "kefu123");
        assertFalse(friends().isMyFriend("zhangwei"));
        // made on another device: this client hears nothing on its link
        state().addFriends("kefu01", "zhangwei");
        // fetchFriends pulls the list from the server asynchronously, so the result is polled.
        friends().fetchFriends();
        waitFor(() -> friends().isMyFriend("zhangwei"));
    }
}
