/*
 * Binds ItemResponse's decoding from the msg package to cids 3 and 102 under sid 8 and adds
 * nothing else.
 */
package com.ixtero.android.biz.response.group;

import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.biz.response.msg.ItemResponse;

@ResponseMapping(cids = {"3", "102"}, sid = 8)
public class GroupNoticeResponse extends ItemResponse {

    public GroupNoticeResponse() {
    }
}
