// Stands in for the calling module's user of a call.
package com.tencent.liteav.bean;

public class UserInfo {
    public String userId;
    public String userAvatar;
    public String userName;
}
