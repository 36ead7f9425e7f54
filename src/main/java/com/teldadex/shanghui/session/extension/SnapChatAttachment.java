/*
 * Describes a burn-after-reading file attachment. It reuses the SDK's file fields but writes them
 * inside the custom envelope as type 2, so CustomAttachParser routes the text back here.
 */
package com.teldadex.shanghui.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;

/**
 * Description : 阅后即焚
 */
public class SnapChatAttachment extends FileAttachment {

    public SnapChatAttachment() {
        super();
    }

    private void parseFields(JSONObject dataObject) {
        path = dataObject.getString("path");
        md5 = dataObject.getString("md5");
        url = dataObject.getString("url");
        streamId = dataObject.getString("streamid");
        extension = dataObject.getString("extension");
        // A missing size becomes 0 instead of unboxing null.
        size = dataObject.containsKey("size") ? dataObject.getLong("size") : 0;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            // The local path is written only when send is false, so the sent form never carries
            // it.
            if (!send) {
                if (!TextUtils.isEmpty(path))
                    object.put("path",path);
            }
            if (!TextUtils.isEmpty(md5))
                object.put("md5", md5);
            if (!TextUtils.isEmpty(streamId))
                object.put("streamid", streamId);
            if (!TextUtils.isEmpty(extension))
                object.put("extension", extension);
            // url and size are written even when empty, unlike the optional string fields above.
            object.put("url", url);
            object.put("size", size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(2, object);
    }

    /**
     * The parser calls this with the envelope's data object; a null object throws, and the parser
     * turns that into a null attachment.
     */
    public SnapChatAttachment(JSONObject object) {
        parseFields(object);
    }
}
