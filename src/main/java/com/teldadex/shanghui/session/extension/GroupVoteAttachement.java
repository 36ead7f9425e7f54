/*
 * Stores a group vote's topic and id as attachment type 5, under the keys "topic" and "voteid".
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class GroupVoteAttachement extends CustomAttachment {

    private String topic;
    private String voteId;

    /**
     * Both fields stay null until they are set or parsed.
     */
    public GroupVoteAttachement() {
        super(5);
    }

    public String getTopic() {
        return topic;
    }

    public String getVoteId() {
        return voteId;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put("topic",topic);
            // The key is the lower-case "voteid", and parseData reads back that exact key.
            data.put("voteid",voteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Missing keys leave the fields null rather than throwing.
            topic = data.getString("topic");
            voteId = data.getString("voteid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }
}
