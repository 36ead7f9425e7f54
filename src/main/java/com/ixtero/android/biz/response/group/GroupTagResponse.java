/*
 * Decodes two strings, each read with getUtf8 under the charset name "utf-8", then a string list
 * through PropertyMapCodec, in that fixed order.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.net.protocol.pack.PropertyMapCodec;
import com.ixtero.android.net.protocol.pack.RecvPacket;

import java.util.List;

@ResponseMapping(cids = {"80"}, sid = 8)
public class GroupTagResponse extends Response {

    private String tags;

    private String description;

    private List<String> labels;

    public GroupTagResponse() {
    }

    // The getters and unmarshel here are not final, so a subclass can override them.
    public List<String> getLabels() {
        return labels;
    }

    public String getTags() {
        return tags;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public RecvPacket unmarshel(RecvPacket packet) {
        tags = packet.getUtf8("utf-8");
        description = packet.getUtf8("utf-8");
        // The list is read only after both strings, so it starts where the description ends.
        labels = PropertyMapCodec.readStringList(packet);
        return null;
    }
}
