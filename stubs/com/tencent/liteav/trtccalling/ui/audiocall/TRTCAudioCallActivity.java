// Stands in for the calling module's audio call screen: there is no calling service, so it starts nothing.
package com.tencent.liteav.trtccalling.ui.audiocall;

import android.content.Context;

import com.tencent.liteav.bean.UserInfo;

import java.util.List;

public class TRTCAudioCallActivity {

    public static void startCallSomeone(Context context, UserInfo self, List<UserInfo> callees) {
    }
}
