/*
 * Binds ItemBaseResponse's decoding to cid 2 under sid 8 and adds no fields or logic of its own.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.biz.response.msg.ItemBaseResponse;

@ResponseMapping(cids = {"2"}, sid = 8)
public class GroupInviteResponse extends ItemBaseResponse {

    public GroupInviteResponse() {
    }
}
