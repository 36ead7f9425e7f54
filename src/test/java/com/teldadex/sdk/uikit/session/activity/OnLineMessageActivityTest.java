/*
 * Drives the customer-service chat screen end to end against the test server. Each test logs in
 * one side, opens a live session through the service API or from another client, and launches the
 * chat activity from the intent SessionHelper builds. It then acts through the toolbar buttons,
 * the right-hand drawer and the contact picker. Results are checked on screen (toasts, finishing)
 * and in the server's service-desk state, with waitFor polling because answers arrive
 * asynchronously. Each test ends its session in finally, or by closing it as the test itself, so
 * the next test starts without an open session.
 */
package com.teldadex.sdk.uikit.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.contact_selector.activity.ContactSelectActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.session.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The customer-service chat screen of a customer and of the agents kefu01 and kefu02 (whose screen has the drawer). */
@RunWith(RobolectricTestRunner.class)
public class OnLineMessageActivityTest extends AppTestBase {

    /** The session the logged-in customer opens with q-presale, as the service list does. */
    private static String openSession() {
        // Waits until the server knows exactly one online link of the first agent, so the queue
        // has an agent when the session is requested; a code of 0 means the server accepted it.
        waitFor(() -> server.state().onlineLinks("kefu01").size() == 1);
        SessionResponse opened = await(service(ServiceOnlineService.class).startServiceSession("q-presale", "")).value;
        assertEquals(0, opened.getCode());
        return opened.getSessionId();
    }

    /** The customer asks the queue on its own client; answers the session. */
    private static String startAsCustomer(String account, String queue) throws IOException {
        // The request body is built by concatenation, so the queue id must hold no quote or
        // backslash; a reply without a sessionId field makes get() return null and the chain
        // throws.
        return call(account, "startsession", "{\"queueId\":\"" + queue + "\"}").get("sessionId").getAsString();
    }

    /**
     * SessionHelper builds the launch intent from a bare host activity, so the chat gets exactly
     * the extras the app's own entry point sets; setup then runs it through create, start and
     * resume.
     */
    private static OnLineMessageActivity openChat(String sessionId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startServiceSession(home, sessionId);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(OnLineMessageActivity.class, intent).setup().get();
    }

    /** The option buttons BaseMessageActivity put in the toolbar, left to right. */
    private static List<View> toolbarButtons(Activity chat) {
        List<View> buttons = new ArrayList<>();
        collect((ViewGroup) chat.findViewById(IdRes.toolbar), buttons);
        return buttons;
    }

    /**
     * Walks the tree depth first, so buttons come out in layout order. Only clickable plain
     * ImageViews are kept, and any ImageButton is skipped whatever its listener. A matching view
     * is not searched further.
     */
    private static void collect(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ImageView && !(v instanceof ImageButton) && v.hasOnClickListeners()) {
                out.add(v);
            } else if (v instanceof ViewGroup) {
                collect((ViewGroup) v, out);
            }
        }
    }

    /**
     * Assumes the last action opened an AlertDialog; if it opened none or another kind, the cast
     * or the null dialog throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void endSession(String sessionId) {
        await(service(ServiceOnlineService.class).stopServiceSession(sessionId));
    }

    @Test
    public void drawerInvitesAnAgentThroughThePickerAndShowsTheServersAnswer() throws Exception {
        // The agent stays logged in on its own client until the session has been ended in finally.
        try (LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            login("zhangwei", "zw123456");
            String id = openSession();
            try {
                drawerInvites(id);
            } finally {
                endSession(id);
            }
        }
    }

    private static void drawerInvites(String id) {
        OnLineMessageActivity chat = openChat(id);
        assertEquals(1, toolbarButtons(chat).size()); // a customer's screen: only the drawer button
        assertEquals(2, drawerPicks(chat, 0, "kefu02", "赵敏").requestCode); // 邀请坐席
        // only an agent of the session may invite: the server refuses the customer
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提示:"));
        // The server's invited list for the session must still be empty, so the refused invite
        // left nothing behind.
        assertTrue(server.state().serviceDesk().session(id).invited.isEmpty());
    }

    /** Opens the drawer with the last toolbar button, taps its item, picks the agent of 客服部 by name and confirms. */
    private static ShadowActivity.IntentForResult drawerPicks(OnLineMessageActivity chat, int item, String agent, String name) {
        List<View> buttons = toolbarButtons(chat);
        // The drawer button is always taken as the last one found, however many buttons come
        // before it.
        buttons.get(buttons.size() - 1).performClick();
        DrawerLayout drawer = chat.findViewById(IdRes.drawer_layout);
        for (int i = 0; i < 20; i++) { // the slide-in runs on draw frames, which tests have not
            // Twenty steps of 50 ms give the drawer one simulated second; computeScroll moves its
            // animation on at each step, and the assert below fails if that is not enough.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        // The drawer menu is the first child of the content fragment's container. Measuring and
        // laying it out at 600x1200 makes the RecyclerView create item views; without this,
        // getChildAt(item) would be null.
        RecyclerView menu = (RecyclerView) ((ViewGroup) chat.findViewById(IdRes.content_fragment)).getChildAt(0);
        menu.measure(600, 1200);
        menu.layout(0, 0, 600, 1200);
        menu.getChildAt(item).performClick();
        // The menu item starts the picker for a result; its request code is returned so callers
        // can tell which action ran.
        ShadowActivity.IntentForResult picking = shadowOf(chat).getNextStartedActivityForResult();
        ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, picking.intent).setup().get();
        // The default storage row is tapped first, before walking down the department tree.
        tapRow(picker.getWindow().getDecorView(), StoragePaths.defaultName);
        // Each level loads its page asynchronously, so the loop idles, reads the current
        // fragment's view again and waits for the named row before tapping it; the last row is the
        // agent.
        for (String row : new String[] {"总部", "客服部", name}) {
            idle();
            View page = picker.getSupportFragmentManager().findFragmentById(IdRes.depart_select_frame_layout).getView();
            waitFor(() -> rows(page).contains(row));
            tapRow(page, row);
        }
        if (!picker.isFinishing()) { // a single pick returns at once, several wait for the button
            picker.findViewById(IdRes.btnSelect).performClick();
        }
        // The picker must return exactly the expected account, as a one-element list.
        assertEquals(List.of(agent), shadowOf(picker).getResultIntent().getStringArrayListExtra("RESULT_DATA"));
        // The picker's result is handed back to the chat by hand; the chat then shows a
        // confirmation dialog, which confirm() accepts.
        shadowOf(chat).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        confirm();
        return picking;
    }

    @Test
    public void agentInChargeInvitesAnotherAgentFromTheDrawer() throws Exception {
        // The customer's client stays connected, so the session can be started from it and stopped
        // in finally.
        try (LinkPeer liuyang = LinkPeer.login("liuyang", "ly666666")) {
            login("kefu02", "kefu456");
            String id = startAsCustomer("liuyang", "q-presale-pc");
            try {
                drawerPicks(openChat(id), 0, "kefu01", "王晓梅"); // 邀请坐席
                // Success shows only on the server: polling waits for the invited agent to appear
                // in the session's invited list.
                waitFor(() -> server.state().serviceDesk().session(id).invited.contains("kefu01"));
            } finally {
                call("liuyang", "stopsession", "{\"sessionId\":\"" + id + "\"}");
            }
        }
    }

    @Test
    public void agentInChargeTransfersTheSessionFromTheDrawer() throws Exception {
        try (LinkPeer liuyang = LinkPeer.login("liuyang", "ly666666")) {
            login("kefu02", "kefu456");
            String id = startAsCustomer("liuyang", "q-presale-pc");
            try {
                // Item 1 of the drawer starts a transfer; afterwards the session's agent on the
                // server must become the other agent.
                assertEquals(4, drawerPicks(openChat(id), 1, "kefu01", "王晓梅").requestCode); // 转移坐席
                waitFor(() -> "kefu01".equals(server.state().serviceDesk().session(id).agent));
            } finally {
                call("liuyang", "stopsession", "{\"sessionId\":\"" + id + "\"}");
            }
        }
    }

    @Test
    public void invitedAgentQuitsFromTheToolbar() throws Exception {
        try (LinkPeer liuyang = LinkPeer.login("liuyang", "ly666666"); LinkPeer kefu01 = LinkPeer.login("kefu01", "kefu123")) {
            login("kefu02", "kefu456");
            String id = startAsCustomer("liuyang", "q-presale-phone");
            try {
                // The first agent invites the logged-in agent from its own client. The local
                // session manager must know of the invite before the chat opens, because the
                // toolbar is built from it.
                call("kefu01", "inviteapply", "{\"sessionId\":\"" + id + "\",\"toUsername\":\"kefu02\"}");
                waitFor(() -> ServiceOnlineSessionManager.get().isInviteSession(id));
                OnLineMessageActivity chat = openChat(id);
                List<View> buttons = toolbarButtons(chat);
                assertEquals(2, buttons.size()); // quit, then the drawer
                buttons.get(0).performClick();
                confirm();
                // Quitting finishes the screen; only after that is the server's invited list
                // checked.
                waitFor(chat::isFinishing);
                assertTrue(server.state().serviceDesk().session(id).invited.isEmpty());
            } finally {
                call("liuyang", "stopsession", "{\"sessionId\":\"" + id + "\"}");
            }
        }
    }

    @Test
    public void agentClosesTheSessionFromTheToolbar() throws Exception {
        try (LinkPeer liuyang = LinkPeer.login("liuyang", "ly666666")) {
            login("kefu01", "kefu123");
            // the customer asks on the other client; the agent opens the chat from its session list
            String id = startAsCustomer("liuyang", "q-presale-phone");
            OnLineMessageActivity chat = openChat(id);
            List<View> buttons = toolbarButtons(chat);
            assertEquals(1, buttons.size()); // an agent's screen: only the close button
            buttons.get(0).performClick();
            confirm();
            waitFor(chat::isFinishing);
            // Closing is checked on the local session manager, which must mark the session ended;
            // no finally is needed, since the test itself ends the session.
            assertTrue(ServiceOnlineSessionManager.get().isSessionEnd(id));
        }
    }
}
