package com.teldadex.sdk.uikit.session.helper;

import static org.junit.Assert.assertEquals;

import com.ixtero.android.LinkPeer;
import com.ixtero.android.SdkTestBase;
import com.ixtero.android.message.MsgMapCodec;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.session.request.msg.MessageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RevokeTipHelperTest extends SdkTestBase {

    @Test
    public void aMessageThePeerRevokesBecomesItsTip() throws Exception {
        login("kefu02", "kefu456");
        // the app's revoke observer
        Observer<IMMessage> observer = message -> RevokeTipHelper.getInstance().saveRevokeTip(message);
        service(MsgServiceObserve.class).observeRevokeMessage(observer, true);
        String uuid = UUID.randomUUID().toString();
        try (LinkPeer zhangwei = LinkPeer.login("zhangwei", "zw123456")) {
            FieldUpdateModel message = new FieldUpdateModel();
            message.put(MsgMapCodec.TAG_UUID, uuid);
            message.put(MsgMapCodec.TAG_SESSION_TYPE, SessionTypeEnum.P2P.getValue());
            message.put(MsgMapCodec.TAG_TO, "kefu02");
            message.put(MsgMapCodec.TAG_MSG_TYPE, "text");
            message.put(MsgMapCodec.TAG_CONTENT, "发错了");
            assertEquals(200, zhangwei.request(new MessageRequest(MessageRequest.CID_SEND, message)).getResCode());
            waitFor(() -> !messages(uuid).isEmpty());
            assertEquals(200, zhangwei.request(new MessageRequest(MessageRequest.CID_REVOKE, message)).getResCode());
            waitFor(() -> messages(uuid).stream().anyMatch(m -> m.getMsgType() == MsgTypeEnum.tip));
        } finally {
            service(MsgServiceObserve.class).observeRevokeMessage(observer, false);
        }
        IMMessage tip = messages(uuid).get(0);
        assertEquals("对方撤回了一条消息", tip.getContent());
        assertEquals("zhangwei", tip.getSessionId());
        Map<String, Object> original = tip.getLocalExtension();
        assertEquals("发错了", original.get("value"));
    }

    private static List<IMMessage> messages(String uuid) {
        return service(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(uuid));
    }
}
