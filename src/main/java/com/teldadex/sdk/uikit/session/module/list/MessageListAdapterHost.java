/*
 * Implemented by the message list panel's own adapter. Each row asks it for click handling, for
 * whether to draw a time bar, for attachment transfer progress and for the downloaded file path,
 * each keyed by message or uuid.
 */
package com.teldadex.sdk.uikit.session.module.list;

import android.view.View;

import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * 消息列表的 adapter 给每一行消息的信息与回调
 */
public interface MessageListAdapterHost {

    interface MessageClickListener {
        // 点击消息的状态提示（发送失败、附件未下载）
        void onMessageClick(IMMessage message);

        void onItemLongClick(View clickView, View itemView, IMMessage message);
    }

    MessageClickListener getMessageClickListener();

    // 该消息上方是否显示时间
    boolean shouldShowTimeDivider(IMMessage message);

    /**
     * Share of the message's attachment moved so far, 0 to 1.
     */
    float getProgress(IMMessage message);

    /**
     * Path of the file the message's attachment was downloaded to, or null.
     */
    String getLocalPath(String uuid);
}
