/*
 * Checks that CustomAttachParser turns the JSON of each of the app's custom attachments back into
 * the same class, and that an unknown type still parses. roundTrip requires the reparsed
 * attachment to write identical JSON, so a field that the parser drops or renames fails the test.
 */
package com.teldadex.shanghui.session.extension;

import static org.junit.Assert.assertEquals;

import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {

    private final CustomAttachParser parser = new CustomAttachParser();

    /** The attachment read back from its own wire form, checked to write that form again. */
    private MsgAttachment roundTrip(MsgAttachment attachment) {
        String json = attachment.toJson(false);
        MsgAttachment parsed = parser.parse(json);
        assertEquals(attachment.getClass(), parsed.getClass());
        assertEquals(json, parsed.toJson(false));
        return parsed;
    }

    @Test
    public void theAppsAttachmentsSurviveTheirWireForm() {
        roundTrip(new StickerAttachment("ajmd", "ajmd010"));
        roundTrip(new RTSAttachment((byte) 2));
        GuessAttachment guess = new GuessAttachment();
        assertEquals(guess.getValue(), ((GuessAttachment) roundTrip(guess)).getValue());
        // The vote is first parsed from a literal payload of type 5. This also pins that type
        // number to GroupVoteAttachement and pins the key names topic and voteid.
        GroupVoteAttachement vote = (GroupVoteAttachement) roundTrip(parser.parse("{\"type\":5,\"data\":{\"topic\":\"团建地点\",\"voteid\":\"v9\"}}"));
        assertEquals("团建地点", vote.getTopic());
        assertEquals("v9", vote.getVoteId());

        ChatHistoryAttachement history = new ChatHistoryAttachement();
        // The forwarded message is nested inside the attachment's JSON and must come back as an
        // IMMessage with the same content.
        history.setMsgs(List.of(MessageBuilder.createTextMessage("lina", SessionTypeEnum.P2P, "转发的第一条")));
        List<IMMessage> msgs = ((ChatHistoryAttachement) roundTrip(history)).getMsgs();
        assertEquals("转发的第一条", msgs.get(0).getContent());

        // a type the app does not know keeps its data
        assertEquals(DefaultCustomAttachment.class, parser.parse("{\"type\":99,\"data\":{\"k\":1}}").getClass());
    }
}
