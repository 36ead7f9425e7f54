/*
 * Exercises the chat screen's input-panel actions on a one-to-one chat: camera, album video,
 * location, file, the DING page and the voice call. It also covers the revoke and read-receipt
 * flows, with a second account connected through LinkPeer acting as the peer. Each test signs in,
 * opens the chat with the helpers from ChatRowsAndActionsTest, and triggers an action. Where an
 * outside app or screen would answer, the test feeds that answer back with receiveResult. Outgoing
 * messages are checked at both ends: pushedType reads what the peer receives, and lastRow waits
 * for the local row. Tests that need the peer open it in try-with-resources, so its connection
 * closes even when an assertion fails.
 */
package com.teldadex.sdk.uikit.session.activity;

import static com.teldadex.sdk.uikit.session.activity.ChatRowsAndActionsTest.lastRow;
import static com.teldadex.sdk.uikit.session.activity.ChatRowsAndActionsTest.openChat;
import static com.teldadex.sdk.uikit.session.activity.ChatRowsAndActionsTest.tapAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.ixtero.android.LinkPeer;
import com.ixtero.android.biz.response.msg.ItemResponse;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.session.request.msg.MessageRequest;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.common.media.picker.MediaPicker;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.file.browser.FileBrowserActivity;
import com.teldadex.shanghui.session.activity.DINGMsgBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The input panel's other actions, revoke and read state on the one-to-one chat of kefu01 with lina. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest extends AppTestBase {

    /** Taps the entry of the bottom dialog on top. */
    private static void choose(String title) {
        // The entries are matched by their shown text in the latest dialog's list.
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(IdRes.recycler);
        // A RecyclerView creates no child views until it is measured and laid out, so this fixed
        // 600 by 1200 pass is what makes the entries exist to be searched.
        items.measure(600, 1200);
        items.layout(0, 0, 600, 1200);
        for (int i = 0; i < items.getChildCount(); i++) {
            // contentEquals compares the title with whatever CharSequence the row shows, so a
            // styled text still matches.
            if (title.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
                // Idles so the work the tap posts has run before the caller checks its effects.
                idle();
                return;
            }
        }
        // A title not found in the dialog fails the test at once, naming the missing entry.
        throw new AssertionError("no " + title);
    }

    /** Logs kefu01 in as the login screen does: the chat reads the account it records. */
    private static void signIn() {
        // The one-element array lets the anonymous callback hand its result code back to the wait
        // below. A login that ends with any code other than 200 never satisfies that wait.
        int[] code = {0};
        UiKitHelper.loginWithPassword("kefu01", "", "kefu123", new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int c, LoginInfo info, Throwable e) {
                code[0] = c;
            }
        });
        waitFor(() -> code[0] == 200);
    }

    /**
     * Reads the peer's next push under the pair 7 and 2 and returns the message type field of its
     * item. Each call takes one push, so a test calls it once per message it sends.
     */
    private static String pushedType(LinkPeer peer) {
        return peer.<ItemResponse>push(7, 2).getItem().getString(MsgMapCodec.TAG_MSG_TYPE);
    }

    /**
     * Creates the directory if it is missing, then writes four bytes into the named file,
     * replacing any file already there. It returns that file.
     */
    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), new byte[]{1, 2, 3, 4}).toFile();
    }

    @Test
    public void cameraPhotoIsSent() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            signIn();
            P2PMessageActivity chat = openChat();
            tapAction(chat, chat.getString(StringResources.input_panel_take_photo));
            // The photo action must start an activity for a result with the camera extra set. The
            // test then answers for it with a one-path list under MediaPicker.EXTRA_FILE_PATHS.
            ShadowActivity.IntentForResult taking = shadowOf(chat).getNextStartedActivityForResult();
            assertTrue(taking.intent.getBooleanExtra("camera", false));
            ArrayList<String> paths = new ArrayList<>(List.of(file(chat.getCacheDir(), "photo.jpg").getPath()));
            shadowOf(chat).receiveResult(taking.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(MediaPicker.EXTRA_FILE_PATHS, paths));
            // The peer must receive an image message, and lastRow waits for the matching image row
            // in the local list.
            assertEquals("image", pushedType(lina));
            lastRow(chat, MsgTypeEnum.image);
        }
    }

    @Test
    public void albumVideoIsSent() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            signIn();
            P2PMessageActivity chat = openChat();
            // a gallery app that picks videos
            ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
            IntentFilter picks = new IntentFilter(Intent.ACTION_GET_CONTENT);
            picks.addCategory(Intent.CATEGORY_DEFAULT);
            picks.addDataType("video/*");
            shadowOf(chat.getPackageManager()).addActivityIfNotPresent(gallery);
            shadowOf(chat.getPackageManager()).addIntentFilterForActivity(gallery, picks);
            tapAction(chat, chat.getString(StringResources.input_panel_video));
            // choose taps the album entry of the dialog that the video action opens.
            choose("从相册中选择视频");
            ShadowActivity.IntentForResult picking = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals("video/*", picking.intent.getType());
            Uri clip = Uri.fromFile(file(chat.getCacheDir(), "clip.mp4"));
            // Every data source reports a 5000 ms duration, so a player opened on the clip can
            // prepare and report a length.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
            List<MediaPlayer> players = new ArrayList<>();
            // The listener is set before the result is delivered, so every player created while
            // the video is sent is recorded.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
            shadowOf(chat).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(clip));
            assertEquals("video", pushedType(lina));
            lastRow(chat, MsgTypeEnum.video);
            // the player that read the clip's length is let go
            assertEquals(1, players.size());
            // END is the state a player reaches once released, so exactly one player was made and
            // then released.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        }
    }

    @Test
    public void currentLocationIsSent() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            signIn();
            P2PMessageActivity chat = openChat();
            // The action needs the fine-location permission, an enabled GPS provider and a last
            // known fix. It is expected to send that fix without waiting for a new one.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager locations = chat.getSystemService(LocationManager.class);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(31.23);
            here.setLongitude(121.47);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            tapAction(chat, chat.getString(StringResources.input_panel_location));
            assertEquals("location", pushedType(lina));
            // The row's texts include the coordinates as "lat,lng", e.g. 31.23 and 121.47 give
            // "31.23,121.47".
            assertTrue(texts(lastRow(chat, MsgTypeEnum.location)).contains("31.23,121.47"));
        }
    }

    @Test
    public void fileFromTheBrowserIsSent() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            signIn();
            // The file is written to the download directory before the chat opens, so the file
            // browser lists it.
            file(new File(StoragePaths.DOWNLOAD_DIR), "报价单.txt");
            P2PMessageActivity chat = openChat();
            tapAction(chat, chat.getString(R.string.input_panel_file));
            ShadowActivity.IntentForResult picking = shadowOf(chat).getNextStartedActivityForResult();
            // The browser is built from the very intent the chat started. tapRow then picks the
            // file, after which the browser must finish with a result.
            FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, picking.intent).setup().get();
            tapRow(browser.getWindow().getDecorView(), "报价单.txt");
            assertTrue(browser.isFinishing());
            // The browser's result code and intent are handed back to the chat, as the system does
            // when a started activity returns.
            shadowOf(chat).receiveResult(picking.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
            assertEquals("file", pushedType(lina));
            assertTrue(texts(lastRow(chat, MsgTypeEnum.file)).contains("报价单.txt"));
        }
    }

    @Test
    public void dingOpensItsPageForTheSession() {
        signIn();
        P2PMessageActivity chat = openChat();
        tapAction(chat, chat.getString(StringResources.input_panel_msg_ding));
        // The DING action starts DINGMsgBrowserActivity for a result. The url extra's query must
        // name the peer as the session.
        ShadowActivity.IntentForResult ding = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(DINGMsgBrowserActivity.class.getName(), ding.intent.getComponent().getClassName());
        assertTrue(ding.intent.getStringExtra("url").contains("sessionIds=lina"));
        DINGMsgBrowserActivity page = Robolectric.buildActivity(DINGMsgBrowserActivity.class, ding.intent).setup().get();
        // The page built from that intent must show the ding_message string.
        assertTrue(texts(page).contains(chat.getString(StringResources.ding_message)));
    }

    @Test
    public void dingPageFollowsOnlyTheServersLinksAndBackClosesIt() {
        signIn();
        P2PMessageActivity chat = openChat();
        tapAction(chat, chat.getString(StringResources.input_panel_msg_ding));
        Intent ding = shadowOf(chat).getNextStartedActivityForResult().intent;
        DINGMsgBrowserActivity page = Robolectric.buildActivity(DINGMsgBrowserActivity.class, ding).setup().get();
        // The binding's webView wraps the WebView; getView unwraps it so the client can be read
        // from its shadow.
        WebView view = (WebView) page.getBinding().webView.getView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        // false lets the page load addresses under the server address itself, while true stops an
        // outside address from loading inside the page.
        assertFalse(client.shouldOverrideUrlLoading(view, AppCache.getInstance().getServerAddress() + "/detail?uri=1"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.com/news"));
        // A back press is a down event followed by an up event, and the page must finish on it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void voiceCallReachesTheCallingService() {
        signIn();
        // the calling service's signature, which the call reads and code outside the app stores
        SPUtils.getInstance().put("user_sig", "sig-kefu01");
        P2PMessageActivity chat = openChat();
        tapAction(chat, chat.getString(StringResources.input_panel_media_call));
        // Picks the voice entry of the call dialog. The failure is reported through a toast, which
        // is polled for until its text matches.
        choose("语音通话");
        // the calling stand-in has no server to sign in to
        waitFor(() -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("呼叫失败 ：no calling server"));
    }

    @Test
    public void aMessageThePeerRevokesBecomesTheTip() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            signIn();
            P2PMessageActivity chat = openChat();
            // The peer builds a text message field by field. The same model, with the same uuid,
            // is later sent as the revoke request, so both requests name the same message.
            FieldUpdateModel m = new FieldUpdateModel();
            m.put(MsgMapCodec.TAG_UUID, UUID.randomUUID().toString());
            m.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
            m.put(MsgMapCodec.TAG_TO, "kefu01");
            m.put(MsgMapCodec.TAG_MSG_TYPE, "text");
            m.put(MsgMapCodec.TAG_CONTENT, "发错了");
            assertEquals(200, lina.request(new MessageRequest(MessageRequest.CID_SEND, m)).getResCode());
            View list = chat.findViewById(IdRes.messageListView);
            // The revoke is sent only once the text row shows, so it replaces a row that is
            // already in the list.
            waitFor(() -> rows(list).contains("发错了"));
            assertEquals(200, lina.request(new MessageRequest(MessageRequest.CID_REVOKE, m)).getResCode());
            waitFor(() -> rows(list).contains("对方撤回了一条消息"));
            // After the revoke the list shows the revoked tip, and the original text is gone.
            assertFalse(rows(list).contains("发错了"));
        }
    }

    @Test
    public void ownMessageIsRevokedFromItsMenu() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            signIn();
            P2PMessageActivity chat = openChat();
            ((EditText) chat.findViewById(IdRes.editTextMessage)).setText("价格写错了");
            chat.findViewById(IdRes.buttonSendMessage).performClick();
            // The peer's copy of the sent message supplies its uuid for the check after the
            // revoke.
            String uuid = lina.<ItemResponse>push(7, 2).getItem().getString(MsgMapCodec.TAG_UUID);
            View list = chat.findViewById(IdRes.messageListView);
            // A long click on the content opens the message menu, and choose taps its revoke
            // entry.
            lastRow(chat, MsgTypeEnum.text).findViewById(IdRes.message_item_content).performLongClick();
            choose("撤回");
            // The peer's next push under 7 and 101 must carry the uuid of the message sent above,
            // which shows the revoke reached it.
            assertEquals(uuid, lina.<ItemResponse>push(7, 101).getItem().getString(MsgMapCodec.TAG_UUID));
            waitFor(() -> rows(list).contains("你撤回了一条消息"));
            // The local row becomes the revoked tip and the sent text is no longer listed.
            assertFalse(rows(list).contains("价格写错了"));
        }
    }

    @Test
    public void thePeersReadReceiptShowsOnTheSentRow() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            signIn();
            P2PMessageActivity chat = openChat();
            ((EditText) chat.findViewById(IdRes.editTextMessage)).setText("合同已发您邮箱");
            chat.findViewById(IdRes.buttonSendMessage).performClick();
            // The receipt sends back the time taken from the peer's copy of the message.
            long time = lina.<ItemResponse>push(7, 2).getItem().getLong(MsgMapCodec.TAG_TIME);
            // Before any receipt, the sent row shows the unread label.
            waitFor(() -> "未读".contentEquals(readState(chat)));
            FieldUpdateModel receipt = new FieldUpdateModel();
            receipt.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
            receipt.put(MsgMapCodec.TAG_TO, "kefu01");
            receipt.put(MsgMapCodec.TAG_TIME, time);
            assertEquals(200, lina.request(new MessageRequest(MessageRequest.CID_READ_RECEIPT, receipt)).getResCode());
            // Once the receipt request succeeds, the same label must turn to read.
            waitFor(() -> "已读".contentEquals(readState(chat)));
        }
    }

    /**
     * Reads the read-state label of the newest text row. lastRow draws a fresh view on each call,
     * so every poll sees the current state.
     */
    private static CharSequence readState(Activity chat) {
        return ((TextView) lastRow(chat, MsgTypeEnum.text).findViewById(IdRes.textViewAlreadyRead)).getText();
    }
}
