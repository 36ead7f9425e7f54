/*
 * Turns stored attachment text into attachment objects, and builds that text from a type code and
 * a data object. The envelope is a JSON object with an integer "type" and an optional "data"
 * object. parse picks the attachment class by type and then hands "data" to fromJson.
 * CustomAttachment.toJson and SnapChatAttachment.toJson call packData to write the same envelope.
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // Leaving out "data" when it is null makes parse read a null data object later, so
        // fromJson skips parsing.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String content) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(content);
            // A missing type unboxes null and throws, and the catch turns that into a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case 1:
                    attachment = new GuessAttachment();
                    break;
                case 2:
                    // The snap chat attachment is not a CustomAttachment, so it is built directly
                    // from the data and returned without going through fromJson.
                    return new SnapChatAttachment(data);
                case 3:
                    attachment = new StickerAttachment();
                    break;
                case 4:
                    attachment = new RTSAttachment();
                    break;
                case 5:
                    attachment = new GroupVoteAttachement();
                    break;
                case 6:
                    attachment = new ChatHistoryAttachement();
                    break;
                default:
                    // Unknown type codes, such as 9, fall back to the default attachment, which
                    // keeps the raw data text.
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);

        } catch (Exception ignored) {
            return null;
        }
        return attachment;
    }
}
