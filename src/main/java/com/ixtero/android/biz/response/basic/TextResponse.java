/*
 * Decodes a reply under cid "5" and sid 6 that holds a single UTF-8 string, which getText returns.
 */
package com.ixtero.android.biz.response.basic;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"5"}, sid = 6)
public class TextResponse extends Response {
    String text;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // The whole payload is one string. The field stays null if unmarshel has not been called.
        this.text = packet.getUtf8("utf-8");
        return null;
    }

    public final String getText() {
        return this.text;
    }
}
