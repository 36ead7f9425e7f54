/*
 * Base for app-defined attachments: it holds the numeric type code and wraps the subclass's data
 * object in the type envelope when it serializes.
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(this.type, packData());
    }

    public void fromJson(JSONObject data) {
        // A null data object, as when the envelope has no "data" key, leaves the subclass's fields
        // at their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    public int getType() {
        return type;
    }
}
