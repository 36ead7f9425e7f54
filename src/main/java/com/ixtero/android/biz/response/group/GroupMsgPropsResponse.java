/*
 * Reuses MsgPropsResponse's decoding, which sorts the models by property 7, for cid 4 under sid 8.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.biz.response.profile.MsgPropsResponse;

@ResponseMapping(cids = {"4"}, sid = 8)
public class GroupMsgPropsResponse extends MsgPropsResponse {

    public GroupMsgPropsResponse() {
        super();
    }
}
