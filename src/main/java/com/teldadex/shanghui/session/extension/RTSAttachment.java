/*
 * Records a session start or end marker as attachment type 4, holding a single byte flag and
 * turning it into display text.
 */
package com.teldadex.shanghui.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.teldadex.shanghui.R;
import com.ixtero.android.SDKGlobal;

public class RTSAttachment extends CustomAttachment {

    private byte flag;

    public RTSAttachment() {
        super(4);
    }

    public RTSAttachment(byte flag) {
        this();
        this.flag = flag;
    }

    public String getContent() {
        // Flag 0 gives the start-record text; any other value gives the end-record text.
        return SDKGlobal.getContext().getString(getFlag() == 0 ? R.string.start_session_record : R.string.session_end_record);
    }

    public byte getFlag() {
        return flag;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("flag", flag);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing "flag" key gives null, and unboxing it throws, which the parser turns into a
        // null attachment.
        flag = data.getByte("flag");
    }

}
