/*
 * One action of the chat's plus panel. The panel sets the session context with setContainer and
 * the position with setIndex; after that the action reaches the activity, account, session type
 * and the send path through the container. The index is also encoded into request codes so that
 * results can be routed back to the action that asked for them.
 */
package com.teldadex.sdk.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.teldadex.sdk.uikit.session.filter.SessionContext;
import com.teldadex.sdk.uikit.session.module.input.ActionsPagerAdapter;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * +号面板中的一项功能。InputPanel 给它当前会话和在面板中的位置。
 */
public abstract class BaseAction implements Serializable {

    protected int icon_ResId;

    // 回执开启时的图标
    protected int icon_ResId_Press;

    protected boolean isRecepit;

    private final int titleId;

    /**
     * Transient, so it is not serialized with the action; after deserialization it is null until
     * setContainer runs again, and every accessor below needs it set.
     */
    private transient SessionContext container;

    private int index;

    protected BaseAction(int iconResId, int titleId) {
        this.icon_ResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        // The pressed icon is used only when this action supports receipts and the panel's receipt
        // mode flag in ActionsPagerAdapter is on; otherwise the normal icon.
        return isRecepit && ActionsPagerAdapter.isReceiptMode ? icon_ResId_Press : icon_ResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public boolean isReceipt() {
        return isRecepit;
    }

    public SessionContext getContainer() {
        return container;
    }

    public void setContainer(SessionContext container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    protected void sendMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    /**
     * 请求码高位是本功能在面板中的位置加 1，低 8 位是 requestCode；结果回到 onActivityResult 时只剩 requestCode
     */
    protected int makeRequestCode(int requestCode) {
        // Example: index 2 and requestCode 5 give (3 << 8) + 5 = 773. Only the low 8 bits of
        // requestCode are kept, so 260 becomes 4.
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
