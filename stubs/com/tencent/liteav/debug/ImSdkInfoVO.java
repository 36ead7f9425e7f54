// Stands in for the calling module's incoming call invitation.
package com.tencent.liteav.debug;

import java.util.List;

public class ImSdkInfoVO {
    public final String sponsor;
    public final List<String> userIdList;
    public final boolean isFromGroup;
    public final int callType;

    public ImSdkInfoVO(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
        this.sponsor = sponsor;
        this.userIdList = userIdList;
        this.isFromGroup = isFromGroup;
        this.callType = callType;
    }
}
