/*
 * Holds the data of an attachment with an unknown type code as raw JSON text, so it can be written
 * out again.
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Description : 自定义消息的默认附件类，当自定义消息类型未知时，默认使用此附件类
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        // Serializing writes type 0, not the code the data arrived with.
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data;
        try {
            // Text that fails to parse gives null data, so the envelope is written without "data".
            data = JSON.parseObject(content);
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

}
