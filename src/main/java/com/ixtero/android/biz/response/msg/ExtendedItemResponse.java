/*
 * Reuses ItemBaseResponse's single-map decoding for cid "31" under sid 7.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.ResponseMapping;

@ResponseMapping(cids = {"31"}, sid = 7)
public class ExtendedItemResponse extends ItemBaseResponse {
}
