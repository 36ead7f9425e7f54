/*
 * Decodes a reply under cid "12" and sid 7 from one property map. It pulls a title, content and
 * time from numbered keys.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.model.FieldUpdateModel;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

@ResponseMapping(cids = {"12"}, sid = 7)
public class TitledResponse extends Response {
    private String content;
    private long time;
    private String title;

    @Override
    public final RecvPacket unmarshel(RecvPacket packet) {
        // Every field comes from this map: title from key 2, content from key 11, time from key 7.
        FieldUpdateModel item = PropertyMapCodec.decode(packet);
        this.title = item.readString(2);
        this.content = item.readString(11);
        this.time = item.readLong(7);
        return null;
    }

    // Returns 0 before unmarshel has run.
    public final long getTime() {
        return this.time;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContent() {
        return this.content;
    }
}
