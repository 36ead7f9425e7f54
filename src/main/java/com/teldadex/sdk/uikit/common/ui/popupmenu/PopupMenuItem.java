/*
 * Immutable value for one menu row. Only the title is shown; the context, tag and session fields
 * go back untouched to the click listener, so it can tell which action and which conversation the
 * tap was for.
 */
package com.teldadex.sdk.uikit.common.ui.popupmenu;

import android.content.Context;

import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;

/**
 * PopupMenu 的一项：文字，以及点击时交给监听者的标记、上下文和会话
 */
public class PopupMenuItem {

    private final Context context;

    /**
     * A number chosen by the caller that tells the listener which action the row stands for.
     */
    private final int tag;

    private final String sessionId;

    private final SessionTypeEnum sessionTypeEnum;

    private final String title;

    public PopupMenuItem(Context context, int tag, String sessionId, SessionTypeEnum sessionTypeEnum, String title) {
        this.context = context;
        this.tag = tag;
        this.sessionId = sessionId;
        this.sessionTypeEnum = sessionTypeEnum;
        this.title = title;
    }

    public Context getContext() {
        return context;
    }

    public int getTag() {
        return tag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }

    public String getTitle() {
        return title;
    }
}
