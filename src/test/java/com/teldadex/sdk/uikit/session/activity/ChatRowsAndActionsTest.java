/*
 * Tests the chat screen's text, picture and receipt actions against the server. The class also
 * holds helpers that the other chat tests import: openChat launches the one-to-one chat as the app
 * does, lastRow waits for a message type and draws its row, and tapAction taps an entry of the
 * input's action panel. Rows are never attached to a window; they are drawn by calling the list
 * adapter's getView directly.
 */
package com.teldadex.sdk.uikit.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.biz.response.msg.ItemResponse;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.common.media.picker.MediaPicker;
import com.teldadex.shanghui.session.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Message rows and input actions of the one-to-one chat of kefu01 with lina. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsAndActionsTest extends SdkTestBase {

    static P2PMessageActivity openChat() {
        // A plain host activity receives the intent SessionHelper starts. The chat is then built
        // from that intent so it gets the same extras.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startP2PSession(home, "lina");
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
    }

    /** The row the list draws for the last message of the type, once it is there. */
    static View lastRow(Activity chat, MsgTypeEnum type) {
        ListView list = chat.findViewById(IdRes.messageListView);
        // A lambda cannot assign a local variable, so the index is kept in a one-element array.
        // The loop keeps overwriting it, so it ends on the last matching item.
        int[] at = {-1};
        waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            // The adapter may still be null until the screen sets it, so the loop checks it on
            // every poll.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof IMMessage && ((IMMessage) item).getMsgType() == type) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Passing no convertView draws a fresh row for the current item, not one the list already
        // shows. A caller that wants the latest state calls again.
        return list.getAdapter().getView(at[0], null, list);
    }

    /** Opens the input's action panel and taps the action with the title. */
    static void tapAction(Activity chat, String title) {
        // The more button shows the action grid. Its cells are drawn from the grid's adapter, each
        // cast to TextView, and matched on exact title text.
        chat.findViewById(IdRes.buttonMoreFunctionInText).performClick();
        GridView grid = chat.findViewById(IdRes.actionsGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((android.widget.TextView) cell).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        // A title not in the grid fails the test, naming the missing action.
        throw new AssertionError("no action " + title);
    }

    @Test
    public void doubleTapOnATextShowsItFullScreen() {
        login("kefu01", "kefu123");
        P2PMessageActivity chat = openChat();
        ((EditText) chat.findViewById(IdRes.editTextMessage)).setText("请核对收货地址");
        chat.findViewById(IdRes.buttonSendMessage).performClick();
        View text = lastRow(chat, MsgTypeEnum.text).findViewById(IdRes.nim_message_item_text_body);
        text.performClick();
        // Two taps in a row on the text body count as a double tap, which starts
        // ScaleMsgTextActivity with the message's text.
        text.performClick();
        Intent shown = shadowOf(chat).getNextStartedActivity();
        assertEquals(ScaleMsgTextActivity.class.getName(), shown.getComponent().getClassName());
        ScaleMsgTextActivity full = Robolectric.buildActivity(ScaleMsgTextActivity.class, shown).setup().get();
        assertEquals("请核对收货地址", full.getBinding().textContent.getText().toString());
    }

    @Test
    public void albumPictureIsSentAndItsRowOpensTheViewer() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            login("kefu01", "kefu123");
            P2PMessageActivity chat = openChat();
            tapAction(chat, chat.getString(com.teldadex.sdk.uikit.StringResources.input_panel_photo));
            ShadowActivity.IntentForResult picking = shadowOf(chat).getNextStartedActivityForResult();

            File picture = new File(chat.getCacheDir(), "album.png");
            // The picked file must decode as an image, so a blank 16 by 16 bitmap is encoded to
            // PNG.
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<String> paths = new ArrayList<>(List.of(picture.getPath()));
            shadowOf(chat).receiveResult(picking.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(MediaPicker.EXTRA_FILE_PATHS, paths));
            // Confirms the picture reached the peer as an image message before the local row is
            // tapped.
            assertEquals("image", lina.<ItemResponse>push(7, 2).getItem().getString(MsgMapCodec.TAG_MSG_TYPE));

            // Drops the picker launch from the started-activity queue, so the next started intent
            // read below is the viewer's.
            shadowOf(chat).clearNextStartedActivities();
            // a tap within 300 ms of the (test) clock's start would count as a double tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            lastRow(chat, MsgTypeEnum.image).findViewById(IdRes.message_item_content).performClick();
            Intent viewer = shadowOf(chat).getNextStartedActivity();
            assertEquals(WatchMessagePictureActivity.class.getName(), viewer.getComponent().getClassName());
            // Building the viewer from the row's intent checks that it starts with the extras the
            // row passes.
            assertTrue(Robolectric.buildActivity(WatchMessagePictureActivity.class, viewer).setup().get() != null);
        }
    }

    @Test
    public void receiptToggleAsksAReceiptForTheNextMessageOnly() throws Exception {
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            login("kefu01", "kefu123");
            P2PMessageActivity chat = openChat();
            // The receipt action sets a flag that the next send carries in its config.
            tapAction(chat, chat.getString(com.teldadex.shanghui.R.string.input_panel_receipt));
            EditText input = chat.findViewById(IdRes.editTextMessage);
            input.setText("请确认已读");
            chat.findViewById(IdRes.buttonSendMessage).performClick();
            // The first message after the toggle must carry enableReceipt true in its config.
            assertTrue(lina.<ItemResponse>push(7, 2).getItem().getString(MsgMapCodec.TAG_CONFIG).contains("\"enableReceipt\":true"));
            input.setText("这条不用回执");
            chat.findViewById(IdRes.buttonSendMessage).performClick();
            String config = lina.<ItemResponse>push(7, 2).getItem().getString(MsgMapCodec.TAG_CONFIG);
            // The second message must have no config, or one without the flag, so the toggle
            // applies to a single message.
            assertTrue(config == null || !config.contains("\"enableReceipt\":true"));
        }
    }
}
