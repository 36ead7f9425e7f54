/*
 * Tests the session menu of the chat with oneself under Robolectric. selfChatAfterSending logs in,
 * opens the self chat from a bare activity and sends one text. pickFromSessionMenu then clicks the
 * toolbar's first plain clickable ImageView and one row of the popup that appears. Row 0 must
 * start SearchMessageActivity, and that activity must find the sent text. Row 1 must ask for
 * confirmation and, once confirmed, leave the chat empty, even after the chat is rebuilt from the
 * intent kept in chatIntent.
 */
package com.teldadex.shanghui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.shanghui.session.search.SearchMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The session menu (the toolbar's more button of the chat with oneself): search and clear. */
@RunWith(RobolectricTestRunner.class)
public class SessionMenuTest extends SdkTestBase {

    /**
     * Set on each call to selfChatAfterSending, so it always holds the intent of the latest chat
     * that was built.
     */
    private Intent chatIntent;

    private P2PMessageActivity selfChatAfterSending(String text) {
        login("kefu01", "kefu123");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startSelfChat(home, "kefu01");
        // Robolectric records the started intent instead of launching it, so the chat activity is
        // built from that intent by hand.
        chatIntent = shadowOf(home).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, chatIntent).setup().get();
        ((EditText) chat.findViewById(IdRes.editTextMessage)).setText(text);
        chat.findViewById(IdRes.buttonSendMessage).performClick();
        // Waits until the sent text shows as a message row, so the later search and clear steps
        // have a message to act on.
        waitFor(() -> shownCount(chat) > 0);
        return chat;
    }

    /** Opens the session menu from the toolbar and picks the row. */
    private static void pickFromSessionMenu(Activity chat, int row) {
        // The click shows a PopupWindow, which the application shadow returns as the latest one.
        // Its content view's children are the menu rows in order, so a row index past the end
        // gives null from getChildAt and the click fails with a NullPointerException.
        firstToolbarButton((ViewGroup) chat.findViewById(IdRes.toolbar)).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(row).performClick();
    }

    /**
     * Depth-first search for the first ImageView that has a click listener and is not an
     * ImageButton, so the toolbar's ImageButtons are passed over. It returns null if none is
     * found, and the click in pickFromSessionMenu then fails.
     */
    private static View firstToolbarButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            View found = v instanceof ImageView && !(v instanceof ImageButton) && v.hasOnClickListeners() ? v
                    : v instanceof ViewGroup ? firstToolbarButton((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts only adapter items that are IMMessage instances, so items of other types are ignored.
     * A list with no adapter yet counts as 0, which lets waitFor poll before the list is filled.
     */
    private static int shownCount(Activity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(IdRes.messageListView)).getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            n += adapter.getItem(i) instanceof IMMessage ? 1 : 0;
        }
        return n;
    }

    @Test
    public void searchFromTheMenuFindsTheSentText() {
        // The nanoTime suffix makes the text unique, so the search below can expect exactly one
        // hit even when earlier sends share the prefix.
        String text = "发票抬头已更新" + System.nanoTime();
        P2PMessageActivity chat = selfChatAfterSending(text);
        pickFromSessionMenu(chat, 0);
        // Row 0 is search: the click must start SearchMessageActivity, which is checked by class
        // name on the recorded intent.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(SearchMessageActivity.class.getName(), intent.getComponent().getClassName());

        SearchMessageActivity search = Robolectric.buildActivity(SearchMessageActivity.class, intent).setup().get();
        // The SearchView is found by type in the window's view tree. setQuery with submit true
        // runs the search as a submitted query.
        SearchView field = find((ViewGroup) search.getWindow().getDecorView(), SearchView.class);
        field.setQuery(text, true);
        RecyclerView list = search.findViewById(IdRes.recycler);
        // A second match would never meet this condition, so the unique text above is what lets
        // the wait end.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(text, ((IMMessage) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getContent());
    }

    @Test
    public void clearFromTheMenuEmptiesTheChatAndItsHistory() {
        P2PMessageActivity chat = selfChatAfterSending("这条会被清空");
        // Row 1 is clear: it opens a confirmation dialog, and the clear runs only through the
        // dialog's positive button.
        pickFromSessionMenu(chat, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shownCount(chat) == 0);
        // Finishing the chat and rebuilding it from the same intent shows that the messages are
        // gone from the stored history, not just from the shown list.
        chat.finish();

        P2PMessageActivity reopened = Robolectric.buildActivity(P2PMessageActivity.class, chatIntent).setup().get();
        // Lets the reopened chat finish loading before its rows are counted, so a count of 0 is
        // not just an unfilled list.
        idle();
        assertEquals(0, shownCount(reopened));
    }

    /**
     * Depth-first: each child is checked before its own children, and the first view of the type
     * is returned, or null if there is none.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            T found = v instanceof ViewGroup ? find((ViewGroup) v, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
