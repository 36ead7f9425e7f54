/*
 * Checks one-to-one chat end to end. The logged-in agent opens the chat screen through
 * SessionHelper and sends a typed text, which the peer's own client must receive as a push. The
 * peer then replies through a hand-built MessageRequest, and the reply must appear in the screen's
 * list. Reopening the screen with the same intent must load both texts from history, in order.
 */
package com.teldadex.sdk.uikit.session.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.biz.response.msg.ItemResponse;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.session.request.msg.MessageRequest;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.shanghui.session.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class P2PChatTest extends SdkTestBase {

    @Test
    public void textGoesBothWaysOnTheChatScreenAndHistoryLoadsOnReopen() throws Exception {
        login("kefu01", "kefu123");
        try (LinkPeer lina = LinkPeer.login("lina", "lina2024")) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            SessionHelper.startP2PSession(home, "lina");
            Intent intent = shadowOf(home).getNextStartedActivity();
            P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();

            EditText input = chat.findViewById(IdRes.editTextMessage);
            input.setText("您好，订单已发货");
            chat.findViewById(IdRes.buttonSendMessage).performClick();
            // Waits on the peer's client for the pushed message item; its content must match the
            // text sent, and the input must be cleared after sending.
            FieldUpdateModel received = lina.<ItemResponse>push(7, 2).getItem();
            assertEquals("您好，订单已发货", received.getString(MsgMapCodec.TAG_CONTENT));
            assertEquals("", input.getText().toString());

            // The reply is built by hand with the codec's field tags: a fresh UUID identifies the
            // message, the session type is P2P and the receiver is the logged-in account. The
            // server answers 200 when it accepts it.
            FieldUpdateModel reply = new FieldUpdateModel();
            reply.put(MsgMapCodec.TAG_UUID, UUID.randomUUID().toString());
            reply.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
            reply.put(MsgMapCodec.TAG_TO, "kefu01");
            reply.put(MsgMapCodec.TAG_MSG_TYPE, "text");
            reply.put(MsgMapCodec.TAG_CONTENT, "收到，谢谢");
            assertEquals(200, lina.request(new MessageRequest(MessageRequest.CID_SEND, reply)).getResCode());
            waitFor(() -> shown(chat).contains("收到，谢谢"));
            chat.finish();

            // Building again from the same intent makes a new activity that must load history. At
            // least two items are awaited and only the last two are compared, so older history
            // does not matter.
            P2PMessageActivity reopened = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
            waitFor(() -> shown(reopened).size() >= 2);
            List<String> history = shown(reopened);
            assertEquals(List.of("您好，订单已发货", "收到，谢谢"), history.subList(history.size() - 2, history.size()));
        }
    }

    /** The texts of the messages the chat's list holds, oldest first. */
    private static List<String> shown(Activity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(IdRes.messageListView)).getAdapter();
        List<String> texts = new ArrayList<>();
        // A null adapter yields an empty list instead of throwing, so waitFor can poll before the
        // list is set up; items that are not IMMessage are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof IMMessage) {
                texts.add(((IMMessage) item).getContent());
            }
        }
        return texts;
    }
}
