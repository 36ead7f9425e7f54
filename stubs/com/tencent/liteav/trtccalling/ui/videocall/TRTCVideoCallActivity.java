// Stands in for the calling module's video call screen: there is no calling service, so it starts nothing.
package com.tencent.liteav.trtccalling.ui.videocall;

import android.content.Context;

import com.tencent.liteav.bean.UserInfo;

import java.util.List;

public class TRTCVideoCallActivity {

    public static void startCallSomeone(Context context, UserInfo self, List<UserInfo> callees) {
    }
}
