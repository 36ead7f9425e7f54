/*
 * Shares ItemResponse's single-map decoding for cid "3" under sid 15.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.ResponseMapping;

@ResponseMapping(cids = {"3"}, sid = 15)
public class ItemEchoResponse extends ItemResponse {
}
