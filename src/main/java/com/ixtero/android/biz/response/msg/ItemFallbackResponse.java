/*
 * Shares ItemResponse's single-map decoding for cid "3" under sid 7.
 */
package com.ixtero.android.biz.response.msg;

import com.ixtero.android.biz.response.ResponseMapping;

@ResponseMapping(cids = {"3"}, sid = 7)
public class ItemFallbackResponse extends ItemResponse {
}
