package com.ixtero.android.avchat.response;

import com.ixtero.android.biz.response.ResponseMapping;
import com.ixtero.android.biz.response.profile.MsgPropsResponse;

/**
 * 音视频离线漫游消息响应
 *
 */
@ResponseMapping(sid = 0x04, cids = {"8"})
public class AVOffRoamingMsgRes extends MsgPropsResponse {

}
