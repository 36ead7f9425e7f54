/*
 * Reuses MsgPropsListResponse's decoding unchanged and only binds it to cid 23 under sid 8.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.biz.response.msg.MsgPropsListResponse;

@ResponseMapping(cids = {"23"}, sid = 8)
public class GroupCommandResponse extends MsgPropsListResponse {

    public GroupCommandResponse() {
        super();
    }
}
