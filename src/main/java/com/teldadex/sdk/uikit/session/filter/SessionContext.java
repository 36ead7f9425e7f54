/*
 * An immutable bundle of the screen's activity, the session account, the session type and the
 * MessageCallback, handed to the input panel, the actions and the message list. All fields are
 * final, so switching to another session needs a new instance.
 */
package com.teldadex.sdk.uikit.session.filter;

import android.app.Activity;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * 聊天界面各模块共用的会话信息：所在界面、会话帐号与类型，以及消息收发的回调
 */
public class SessionContext {

    public final Activity activity;

    public final String account;

    public final SessionTypeEnum sessionType;

    public final MessageCallback proxy;

    public SessionContext(Activity activity, String account, SessionTypeEnum sessionType, MessageCallback proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
