/*
 * Reuses ItemBaseResponse's single-map decoding for cid "2" under sid 15.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.ResponseMapping;

@ResponseMapping(cids = {"2"}, sid = 15)
public class ItemAltResponse extends ItemBaseResponse {
}
